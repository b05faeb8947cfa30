package app.editor;

import android.view.View;

import com.dordavia.CropRotateMirrorActivity;

/**
 * Like the +2 listener, but passes -1 to r0 and does not call j(true).
 */
public class CropRotateStepNegListener implements View.OnClickListener {
    public final CropRotateMirrorActivity activity;

    public CropRotateStepNegListener(CropRotateMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.i0 = false;
        activity.z.setEmpty();
        activity.r0(-1);
    }
}
