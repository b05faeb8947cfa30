package app.editor;

import android.view.View;

import com.dordavia.SpeedPreviewActivity;

public class SpeedPreviewConfirmListener implements View.OnClickListener {
    public final SpeedPreviewActivity activity;

    public SpeedPreviewConfirmListener(SpeedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Confirm does nothing here but hand off to the activity's confirm().
        activity.confirm();
    }
}
