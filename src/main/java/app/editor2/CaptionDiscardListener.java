/*
 * Handles the confirm click of a caption discard dialog. It closes the dialog, takes the owner's
 * caption out of edit mode, removes it and refreshes the caption list, then hides the edit panel
 * and preview, flags the activity and releases the player.
 */
package app.editor2;

import android.content.DialogInterface;

import app.editor.model.CaptionHolder;
import com.alvaza.models.caption.CaptionObject;
import com.dordavia.demo.VideoEditAloneActivity;

public class CaptionDiscardListener implements DialogInterface.OnClickListener {
    public final CaptionEditor owner;

    public CaptionDiscardListener(CaptionEditor owner) {
        this.owner = owner;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.captionHolder != null) {
            CaptionObject caption = ((CaptionHolder) owner.captionHolder).caption;
            if (caption != null) {
                caption.quitEditCaptionMode(false);
                caption.removeCaption();
                owner.captionAdapter.refresh();
            }
            owner.captionHolder = null;
        }
        owner.setEditPanelVisible(false);
        owner.setPreviewVisible(false);
        // The cast requires the listener to be a VideoEditAloneActivity.CaptionListener; it sets
        // the activity's captionDiscarded to 1.
        if (owner.activityListener != null) {
            ((VideoEditAloneActivity.CaptionListener) owner.activityListener).activity.captionDiscarded = 1;
        }
        owner.playbackHost.releasePlayer();
    }
}
