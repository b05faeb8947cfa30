/*
 * Sizes both preview frame layouts from the visible area of theFrame, then brings up the keyboard
 * for editPic.
 */
package app.editor;

import android.view.View;
import android.widget.FrameLayout;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.InputUtls;
import com.dordavia.ExtPhotoActivity;

public class PhotoLayoutRunnable implements Runnable {
    public final ExtPhotoActivity activity;

    public PhotoLayoutRunnable(ExtPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View theFrame = activity.findViewById(R.id.theFrame);
        // textBounds receives theFrame's visible region in its own coordinates. The height of that
        // region becomes the layout height.
        theFrame.getLocalVisibleRect(activity.textBounds);
        int[] loc = new int[2];
        theFrame.getLocationInWindow(loc);
        // Width is the full screen width from metrics, not the frame's width. The same params
        // object is given to both layers so they match exactly.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(activity.metrics.widthPixels, activity.textBounds.height());
        activity.previewFrameLayoutLv1.setLayoutParams(layoutParams);
        activity.previewFrameLayoutLv2.setLayoutParams(layoutParams);
        // The keyboard for editPic is shown 200 ms after the resize.
        activity.editPic.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtls.showInput(activity.editPic);
            }
        }, 200);
    }
}
