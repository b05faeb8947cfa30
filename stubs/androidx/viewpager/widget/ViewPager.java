// Stand-in for androidx.viewpager.widget.ViewPager (not served here): a FrameLayout that shows the
// adapter's current page (the page fragment's view) and tells page listeners when the page changes.
// No swiping; pages change through setCurrentItem.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {
    /** OnPageChangeListener under its obfuscated name: a = scrolled, b = scroll state changed, c = selected. */
    public interface i_2 {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);

        void c(int position);
    }

    public interface OnPageChangeListener extends i_2 {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        @Override
        default void a(int position, float positionOffset, int positionOffsetPixels) {
            onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        default void b(int state) {
            onPageScrollStateChanged(state);
        }

        @Override
        default void c(int position) {
            onPageSelected(position);
        }
    }

    private final ArrayList<i_2> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's first page. */
    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        if (adapter != null && adapter.getCount() > 0) adapter.showPage(this, 0);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        x(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        x(item, smoothScroll);
    }

    /** setCurrentItem(item, smoothScroll): shows the page and calls the listeners' c (page selected). */
    public void x(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) return;
        current = item;
        adapter.showPage(this, item);
        for (i_2 l : new ArrayList<>(listeners)) l.c(item);
    }

    /** addOnPageChangeListener */
    public void b(i_2 listener) {
        listeners.add(listener);
    }

    /** removeOnPageChangeListener */
    public void t(i_2 listener) {
        listeners.remove(listener);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        b(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        t(listener);
    }
}
