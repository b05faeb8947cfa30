package app.editor;

import android.view.View;

import com.dordavia.CropRotateMirrorActivity;

/**
 * Same steps as the -1 and -2 listeners, but passes 2 to step and also calls rebuildPreview(true).
 */
public class CropRotateStepPosListener implements View.OnClickListener {
    public final CropRotateMirrorActivity activity;

    public CropRotateStepPosListener(CropRotateMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropMade = false;
        activity.cropRect.setEmpty();
        activity.step(2);
        activity.rebuildPreview(true);
    }
}
