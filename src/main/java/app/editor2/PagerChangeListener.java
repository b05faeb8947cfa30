/*
 * Shows the selected page of the local media pager in the radio group and pauses the page that was
 * left; page 0 is music and page 1 is video. The selected tab's label is enlarged to 18 and the
 * other tab's label is set to 14.
 */
package app.editor2;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final LocalMediaFragment panel;

    public PagerChangeListener(LocalMediaFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            panel.radioGroup.check(R.id.rbLocalMusic);
            ((RadioButton) panel.rootView.findViewById(R.id.rbLocalMusic)).setTextSize(18);
            ((RadioButton) panel.rootView.findViewById(R.id.rbLocalVideo)).setTextSize(14);
            // Any exception from pausing the hidden page is logged and swallowed, so the tab
            // switch still completes.
            try {
                panel.videoFragment.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 1) {
            panel.radioGroup.check(R.id.rbLocalVideo);
            ((RadioButton) panel.rootView.findViewById(R.id.rbLocalMusic)).setTextSize(14);
            ((RadioButton) panel.rootView.findViewById(R.id.rbLocalVideo)).setTextSize(18);
            try {
                panel.musicFragment.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
