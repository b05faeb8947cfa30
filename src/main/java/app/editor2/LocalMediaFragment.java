/*
 * Hosts the two local-media pages in a ViewPager whose adapter always returns the same two
 * fragment instances, so musicFragment and videoFragment are the pages that show. The radio group
 * and the pager are cross-wired by two listeners. The music tab is checked last, after both
 * listeners are in place.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixmenex.videomaker.videoeditor.bibu.R;

/**
 * Local media in two pages: the device's music (page 0, rbLocalMusic) and the media files of the
 * app's folder (page 1, rbLocalVideo). The tabs and the pager follow each other
 * (MediaTypeCheckedListener, PagerChangeListener); the back button leaves (BackPressClickListener).
 */
public class LocalMediaFragment extends BaseFragment {
    public ViewPager viewPager;
    public RadioGroup radioGroup;
    /** The device's music; its host hands it musicData before the fragment shows. */
    public LocalMusicFragment musicFragment = new LocalMusicFragment();
    public Fragment videoFragment = new MediaListOwner();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.local_media_layout, container, false);
        viewPager = (ViewPager) findView(R.id.vpLocalMedia);
        radioGroup = (RadioGroup) findView(R.id.rgLocalMedia);
        findView(R.id.btnLocalMediaBack).setOnClickListener(new BackPressClickListener(this));
        // getItem runs only when the child fragment manager holds no page for a position, and it
        // returns the kept instances rather than new ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? musicFragment : videoFragment;
            }
        });
        viewPager.addOnPageChangeListener(new PagerChangeListener(this));
        radioGroup.setOnCheckedChangeListener(new MediaTypeCheckedListener(this));
        // Checking after the listener is set lets this initial choice reach
        // MediaTypeCheckedListener as well.
        radioGroup.check(R.id.rbLocalMusic);
        return rootView;
    }
}
