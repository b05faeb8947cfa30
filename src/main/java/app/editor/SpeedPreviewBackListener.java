/*
 * Makes a click behave exactly like the system back action by calling
 * SpeedPreviewActivity.onBackPressed on the held activity.
 */
package app.editor;

import android.view.View;

import com.dordavia.SpeedPreviewActivity;

public class SpeedPreviewBackListener implements View.OnClickListener {
    public final SpeedPreviewActivity activity;

    public SpeedPreviewBackListener(SpeedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
