/*
 * Ties a crop view's crop callback to TrimMediaActivity; it adds no behaviour beyond holding the
 * activity.
 */
package app.editor;

import com.dordavia.TrimMediaActivity;
import com.dordavia.crop.CropView;

public class CropListener implements CropView.OnCropListener {
    public final TrimMediaActivity activity;

    public CropListener(TrimMediaActivity activity) {
        this.activity = activity;
    }
}
