/*
 * Clears the crop view's state bitmap by passing null to setStatebmp, reaching it through the
 * listener's activity.
 */
package app.editor;

public class ClearCropBitmapRunnable implements Runnable {
    public final CropViewListener listener;

    public ClearCropBitmapRunnable(CropViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.cropView.setStatebmp(null);
    }
}
