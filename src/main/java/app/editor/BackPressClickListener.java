/*
 * Routes a click on the AEDetailActivity back view to the activity's own onBackPressed, so the
 * button acts like the system back key.
 */
package app.editor;

import android.view.View;

import com.dordavia.AEDetailActivity;

public class BackPressClickListener implements View.OnClickListener {
    public final AEDetailActivity activity;

    public BackPressClickListener(AEDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
