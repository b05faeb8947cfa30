/*
 * Sends a back-button click on the preview screen to onBackPressed, so it acts like the system
 * back key.
 */
package app.editor;

import android.view.View;

import com.dordavia.AEPreviewActivity;

public class PreviewBackClickListener implements View.OnClickListener {
    public final AEPreviewActivity activity;

    public PreviewBackClickListener(AEPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
