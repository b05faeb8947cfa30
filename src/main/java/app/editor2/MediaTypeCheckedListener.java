/*
 * Keeps the pager in step with the music and video radio buttons: music maps to page 0 and video
 * to page 1, with a smooth scroll. The page changes only when it differs from the current one, so
 * a button that already matches the page causes no extra page change.
 */
package app.editor2;

import android.widget.RadioGroup;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class MediaTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final LocalMediaFragment panel;

    public MediaTypeCheckedListener(LocalMediaFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbLocalMusic) {
            if (panel.viewPager.getCurrentItem() != 0) {
                panel.viewPager.setCurrentItem(0, true);
            }
        } else if (checkedId == R.id.rbLocalVideo) {
            if (panel.viewPager.getCurrentItem() != 1) {
                panel.viewPager.setCurrentItem(1, true);
            }
        }
    }
}
