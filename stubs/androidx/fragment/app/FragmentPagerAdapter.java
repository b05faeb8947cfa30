// Stand-in for androidx.fragment.app.FragmentPagerAdapter (not served here): pages of fragments for
// the ViewPager stand-in. A page's fragment is made once, added to the manager with the pager as its
// container, and hidden while another page is shown.
package androidx.fragment.app;

import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fm;
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private Fragment shown;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Called by the ViewPager stand-in: makes the page at this position the one shown in the pager. */
    public void showPage(ViewGroup pager, int position) {
        Fragment f = pages.get(position);
        if (f == null) {
            f = getItem(position);
            pages.put(position, f);
            fm.add(f, 0, pager);
            f.setUserVisibleHint(false);
        }
        if (f == shown) return;
        if (shown != null) {
            // Pages are hidden, never detached, so every page made keeps its view; androidx's
            // adapter detaches pages that the pager drops beyond its offscreen limit.
            fm.setHidden(shown, true);
            shown.setUserVisibleHint(false);
        }
        shown = f;
        fm.setHidden(f, false);
        f.setUserVisibleHint(true);
    }
}
