/*
 * Click handler that steps the crop and rotate screen by -2 after dropping the current crop.
 */
package app.editor;

import android.view.View;

import com.dordavia.CropRotateMirrorActivity;

/**
 * Same as the -1 listener, except that step receives -2.
 */
public class CropRotateStepNegTwoListener implements View.OnClickListener {
    public final CropRotateMirrorActivity activity;

    public CropRotateStepNegTwoListener(CropRotateMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing cropMade and cropRect before the step keeps the old crop from applying to the
        // stepped image.
        activity.cropMade = false;
        activity.cropRect.setEmpty();
        activity.step(-2);
    }
}
