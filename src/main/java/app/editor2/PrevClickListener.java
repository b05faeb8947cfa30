/*
 * Sends the timeline editor's child media pager back to its first page with a smooth scroll when
 * clicked. The pager's page-change listener is removed for the setCurrentItem call and re-added
 * afterwards, so callbacks dispatched during that call don't reach it. Nothing happens without a
 * child fragment or pager.
 */
package app.editor2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PrevClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        MediaPagerFragment mediaPagerFragment = this.owner.childFragment;
        if (mediaPagerFragment != null) {
            ViewPager viewPager = mediaPagerFragment.viewPager;
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(mediaPagerFragment.pageChangeListener);
                mediaPagerFragment.viewPager.setCurrentItem(0, true);
                mediaPagerFragment.viewPager.addOnPageChangeListener(mediaPagerFragment.pageChangeListener);
            }
        }
    }

    public PrevClickListener(TimelineEditFragment timelineEditFragment) {
        this.owner = timelineEditFragment;
    }

    public final TimelineEditFragment owner;
}
