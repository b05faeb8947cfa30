/*
 * Dismisses the discard-changes dialog and does nothing else, so the panel's clips and state stay
 * untouched.
 */
package app.editor2;

import android.content.DialogInterface;

/** "Cancel" of the discard-changes dialog: the collage panel stays as it is. */
public class DiscardCancelListener implements DialogInterface.OnClickListener {
    public final AudioTrackFragment fragment;

    public DiscardCancelListener(AudioTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
