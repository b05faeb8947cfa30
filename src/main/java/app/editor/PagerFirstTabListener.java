package app.editor;

import android.view.View;

import com.dordavia.Simple_SelectMediaActivity;

public class PagerFirstTabListener implements View.OnClickListener {
    public final Simple_SelectMediaActivity activity;

    public PagerFirstTabListener(Simple_SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Skips the work when the first page is already current, avoiding a redundant markTab(0) call.
        if (activity.viewPager.getCurrentItem() != 0) {
            activity.markTab(0);
            activity.viewPager.setCurrentItem(0, true);
        }
    }
}
