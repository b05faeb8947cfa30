package app.editor;

import android.view.View;

import com.dordavia.CropRotateMirrorActivity;

/**
 * Same steps as the -1 and -2 listeners, but passes 2 to r0 and also calls j(true).
 */
public class CropRotateStepPosListener implements View.OnClickListener {
    public final CropRotateMirrorActivity activity;

    public CropRotateStepPosListener(CropRotateMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.i0 = false;
        activity.z.setEmpty();
        activity.r0(2);
        activity.j(true);
    }
}
