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
        // Skips the work when the first page is already current, avoiding a redundant l0(0) call.
        if (activity.A.getCurrentItem() != 0) {
            activity.l0(0);
            activity.A.setCurrentItem(0, true);
        }
    }
}
