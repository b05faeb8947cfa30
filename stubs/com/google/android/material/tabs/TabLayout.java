// Stand-in for com.google.android.material.tabs.TabLayout (not served here): a horizontal strip of
// tabs (child 0), one per page of a pager adapter, each a LinearLayout holding its title TextView or
// its custom view. A tab click selects the page; selection listeners sit in the list selectedListeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;

    public interface OnTabSelectedListener {
        void onTabReselected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabSelected(Tab tab);
    }

    /** A tab: its custom view and its position. */
    public static class Tab {
        /**
         * Setting this does not redraw the tab until updateView runs, unlike Material's
         * setCustomView.
         */
        public View customView;
        public int position;
        private final LinearLayout view;
        private final TextView title;

        Tab(Context context, int position, CharSequence text) {
            this.position = position;
            view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER);
            title = new TextView(context);
            title.setText(text);
            view.addView(title);
        }

        /** Shows the custom view (or the title when there is none) in the tab. */
        public void updateView() {
            View content = customView != null ? customView : title;
            view.removeAllViews();
            if (content.getParent() instanceof ViewGroup old) old.removeView(content);
            view.addView(content);
        }
    }

    /** TabLayoutOnPageChangeListener: selects the tab of the page the pager shows. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabs;

        public TabLayoutOnPageChangeListener(TabLayout tabs) {
            this.tabs = tabs;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position < tabs.tabs.size()) tabs.select(position, true);
        }
    }

    /** Tab selection listeners. */
    public final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private int selected = -1;
    private ViewPager pager;
    private TabLayoutOnPageChangeListener pagerListener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        // Other modes only stretch the strip; tabs keep their own widths, unlike Material's fixed
        // mode, which shares the width out.
        setFillViewport(mode != MODE_SCROLLABLE);
    }

    public void setTabsFromPagerAdapter(FragmentPagerAdapter adapter) {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(getContext(), i, adapter.getPageTitle(i));
            int position = i;
            tab.view.setOnClickListener(v -> select(position, false));
            tabs.add(tab);
            strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (count > 0) select(pager != null ? Math.min(pager.getCurrentItem(), count - 1) : 0, true);
    }

    /** Makes one tab per page of the pager's adapter and keeps tabs and pages in step. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(pagerListener);
        pager = viewPager;
        pagerListener = new TabLayoutOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(pagerListener);
        // Later adapter changes do not rebuild the tabs, unlike Material, which watches the
        // adapter.
        setTabsFromPagerAdapter(viewPager.getAdapter());
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    private void select(int position, boolean fromPager) {
        Tab tab = tabs.get(position);
        if (position == selected) {
            if (!fromPager) for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) l.onTabReselected(tab);
            return;
        }
        Tab old = selected >= 0 ? tabs.get(selected) : null;
        selected = position;
        for (Tab t : tabs) t.view.setSelected(t == tab);
        // Each listener hears unselected then selected in turn; Material tells all listeners of
        // the unselect before any select.
        for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) {
            if (old != null) l.onTabUnselected(old);
            l.onTabSelected(tab);
        }
        if (!fromPager && pager != null) pager.setCurrentItem(position);
    }
}
