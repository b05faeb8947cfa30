// Stand-in for androidx.fragment.app.FragmentPagerAdapter under its obfuscated name (not served
// here): maps the obfuscated members onto the FragmentPagerAdapter stand-in.
package b.k.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class p extends FragmentPagerAdapter {
    public p(FragmentManager fm) {
        super(fm);
    }

    /** getItem(position) */
    public abstract Fragment f(int position);

    /** getCount() */
    public abstract int c();

    /** getPageTitle(position) */
    public CharSequence d(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public Fragment getItem(int position) {
        return f(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return d(position);
    }
}
