/*
 * Undoes the session on confirmation. Drawings present now but absent from originalItems are
 * deleted from the video, every original drawing's subtitle is pushed again, and the preview
 * refreshes once at the end.
 */
package app.editor2;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.editor.model.ClipItem2;
import app.editor.sceneexport.SubtitleUpdateCallback;
import app.editor.util.EditState;

/**
 * "OK" in the discard-graffiti dialog: takes the drawings added since entry off the video, puts the
 * entry list back into the edit state and leaves.
 */
public class GraffitiSureListener implements DialogInterface.OnClickListener {
    public final GraffitiFragment panel;

    public GraffitiSureListener(GraffitiFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no saved entry list the empty list is used, so every current drawing counts as new
        // and is removed, and the edit state ends up empty.
        ArrayList<ClipItem2> original = panel.originalItems != null ? panel.originalItems : new ArrayList<>();
        if (panel.captionListener != null) {
            SubtitleUpdateCallback callback = (SubtitleUpdateCallback) panel.captionListener;
            for (ClipItem2 item : panel.items) {
                if (!original.contains(item)) {
                    callback.activity.virtualVideo.deleteSubtitleObject(item.captionObject);
                }
            }
            for (ClipItem2 item : original) {
                callback.onSubtitleUpdated(item.captionObject);
            }
            callback.activity.videoView.refresh();
        }
        ((EditState) panel.editorState).graffitiList = original;
        panel.host.onBack();
    }
}
