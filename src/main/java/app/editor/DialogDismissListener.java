/*
 * Closes the dialog it was built with when clicked; the activity is only kept alongside it, and
 * onClick uses just the dialog.
 */
package app.editor;

import android.app.Dialog;
import android.view.View;

import com.dordavia.VideoPreviewActivity;

/** Close button of the rate-us dialog on the preview screen: dismisses the dialog. */
public class DialogDismissListener implements View.OnClickListener {
    public final VideoPreviewActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(VideoPreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
