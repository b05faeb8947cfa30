/*
 * Crop callback holder whose activity reference lets code such as ClearCropBitmapRunnable reach
 * activity.cropView.
 */
package app.editor;

import com.dordavia.CropRotateMirrorActivity;
import com.dordavia.crop.crop.CropView;

public class CropViewListener implements CropView.CropListener {
    public final CropRotateMirrorActivity activity;

    public CropViewListener(CropRotateMirrorActivity activity) {
        this.activity = activity;
    }
}
