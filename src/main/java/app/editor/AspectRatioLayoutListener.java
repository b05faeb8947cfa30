/*
 * Sizes editor panels once, after the first layout pass: previewFrame gets playerFrame's measured
 * aspect ratio, and both the fragment container and subPanel get partsPanel's height.
 */
package app.editor;

import android.view.ViewTreeObserver;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.EditPreviewActivity;

public class AspectRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EditPreviewActivity activity;
    public boolean pendingLayout;
    public AspectRatioLayoutListener(EditPreviewActivity activity) {
        this.activity = activity;
        this.pendingLayout = true;
    }
    @Override
    public void onGlobalLayout() {
        // pendingLayout is cleared before any resizing, so every later global layout pass does
        // nothing and the sizes are set only once.
        if (this.pendingLayout) {
            this.pendingLayout = false;
            // playerFrame must be laid out with a nonzero height. For example, 1080×1920 gives a ratio of
            // 0.5625.
            activity.previewFrame.setAspectRatio(
                    (float) activity.playerFrame.getWidth() / activity.playerFrame.getHeight()
            );
            this.activity.findViewById(R.id.llFragmentContainer).getLayoutParams().height = activity.partsPanel.getHeight();
            activity.subPanel.getLayoutParams().height = activity.partsPanel.getHeight();
        }
    }
}
