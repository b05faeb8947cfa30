package app.editor;

import android.view.View;

import com.dordavia.SelectMediaActivity;

/**
 * Confirm button in media selection; the work is done in returnPicks.
 */
public class SelectMediaConfirmClickListener implements View.OnClickListener {
    public final SelectMediaActivity activity;

    public SelectMediaConfirmClickListener(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.returnPicks();
    }
}
