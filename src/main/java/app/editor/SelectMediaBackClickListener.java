/*
 * Sends a back-button click on the media selection screen to onBackPressed, so it acts like the
 * system back key.
 */
package app.editor;

import android.view.View;

import com.dordavia.SelectMediaActivity;

public class SelectMediaBackClickListener implements View.OnClickListener {
    public final SelectMediaActivity activity;

    public SelectMediaBackClickListener(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
