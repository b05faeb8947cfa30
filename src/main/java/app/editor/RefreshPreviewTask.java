/*
 * Makes EditPreviewActivity refresh its preview from its current previewState, read when the task
 * runs rather than when it is built.
 */
package app.editor;

import com.dordavia.EditPreviewActivity;

public class RefreshPreviewTask implements Runnable {
    public final EditPreviewActivity activity;

    public RefreshPreviewTask(EditPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPreview(activity.previewState);
    }
}
