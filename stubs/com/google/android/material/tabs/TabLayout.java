// Stand-in for com.google.android.material.tabs.TabLayout (not served here): a horizontal strip of
// tabs (child 0), one per page of a pager adapter, each a LinearLayout holding its title TextView or
// its custom view. A tab click selects the page; selection listeners sit in the list E.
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

    /** OnTabSelectedListener: a = reselected, b = unselected, c = selected. */
    public interface d_2 {
        void a(g_2 tab);

        void b(g_2 tab);

        void c(g_2 tab);
    }

    /** A tab: e is its custom view, d its position. */
    public static class g_2 {
        public View e;
        public int d;
        private final LinearLayout view;
        private final TextView title;

        g_2(Context context, int position, CharSequence text) {
            d = position;
            view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER);
            title = new TextView(context);
            title.setText(text);
            view.addView(title);
        }

        /** Shows the custom view e (or the title when e is null) in the tab. */
        public void b() {
            View content = e != null ? e : title;
            view.removeAllViews();
            if (content.getParent() instanceof ViewGroup old) old.removeView(content);
            view.addView(content);
        }
    }

    /** TabLayoutOnPageChangeListener: selects the tab of the page the pager shows. */
    public static class h_2 implements ViewPager.OnPageChangeListener {
        private final TabLayout tabs;

        public h_2(TabLayout tabs) {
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
    public final ArrayList<d_2> E = new ArrayList<>();
    private final ArrayList<g_2> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private int selected = -1;
    private ViewPager pager;
    private h_2 pagerListener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        setFillViewport(mode != MODE_SCROLLABLE);
    }

    public void setTabsFromPagerAdapter(FragmentPagerAdapter adapter) {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            g_2 tab = new g_2(getContext(), i, adapter.getPageTitle(i));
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
        pagerListener = new h_2(this);
        viewPager.addOnPageChangeListener(pagerListener);
        setTabsFromPagerAdapter(viewPager.getAdapter());
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** getTabAt(index) */
    public g_2 h(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    private void select(int position, boolean fromPager) {
        g_2 tab = tabs.get(position);
        if (position == selected) {
            if (!fromPager) for (d_2 l : new ArrayList<>(E)) l.a(tab);
            return;
        }
        g_2 old = selected >= 0 ? tabs.get(selected) : null;
        selected = position;
        for (g_2 t : tabs) t.view.setSelected(t == tab);
        for (d_2 l : new ArrayList<>(E)) {
            if (old != null) l.b(old);
            l.c(tab);
        }
        if (!fromPager && pager != null) pager.setCurrentItem(position);
    }
}
