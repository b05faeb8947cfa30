/*
 * Dismisses the discard dialog and does nothing else, so the drawings and the edit state stay
 * exactly as they were.
 */
package app.editor2;

import android.content.DialogInterface;

/** "Cancel" in the discard-graffiti dialog: stays on the panel. */
public class GraffitiCancelListener implements DialogInterface.OnClickListener {
    public final GraffitiFragment panel;

    public GraffitiCancelListener(GraffitiFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
