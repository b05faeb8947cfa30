package app.editor;

import android.view.View;

import com.dordavia.CropRotateMirrorActivity;

/**
 * Like the +2 listener, but passes -1 to step and does not call rebuildPreview(true).
 */
public class CropRotateStepNegListener implements View.OnClickListener {
    public final CropRotateMirrorActivity activity;

    public CropRotateStepNegListener(CropRotateMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropMade = false;
        activity.cropRect.setEmpty();
        activity.step(-1);
    }
}
