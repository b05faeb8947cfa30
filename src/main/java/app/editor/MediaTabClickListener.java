package app.editor;

import android.view.View;

import com.dordavia.Simple_SelectMediaActivity;

/**
 * Click listener that switches the pager to the second page.
 */
public class MediaTabClickListener implements View.OnClickListener {

    public final Simple_SelectMediaActivity activity;

    public MediaTabClickListener(Simple_SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int current = activity.viewPager.getCurrentItem();
        // Does nothing when page 1 is already current, so markTab(1) runs only on an actual change.
        if (current != 1) {
            activity.markTab(1);
            activity.viewPager.setCurrentItem(1, true);
        }
    }
}
