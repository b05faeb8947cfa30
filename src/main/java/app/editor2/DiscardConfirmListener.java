/*
 * Takes the listed clips out of the collage drawing and then hands over to the shared confirm
 * step.
 */
package app.editor2;

import android.content.DialogInterface;

import app.editor.model.MediaClip;
import app.editor.util.CollageDrawer;

/**
 * "Sure" of the discard-changes dialog: the edited clips are taken out of the collage, then the
 * panel's confirm (VideoPanelConfirmListener) pauses the video and closes the panel.
 */
public class DiscardConfirmListener extends VideoPanelConfirmListener {

    public DiscardConfirmListener(AudioTrackFragment fragment) {
        super(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (MediaClip clip : panel.clipListAdapter.items) {
            CollageDrawer.removeClip(clip);
        }
        // The removal runs before super.onClick, so every clip is gone from the collage before the
        // panel closes.
        super.onClick(dialog, which);
    }
}
