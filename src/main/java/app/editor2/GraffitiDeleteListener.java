/*
 * Removing a checked drawing touches three places in order: the panel's items list, the thumbnail
 * line by the item's id, and, when a caption listener exists, the video's subtitle object,
 * followed by a preview refresh.
 */
package app.editor2;

import android.view.View;

import app.editor.model.ClipItem2;
import app.editor.sceneexport.SubtitleUpdateCallback;

/**
 * The graffiti delete button: removes the item checked in the list from the list, the line and the
 * video; with none checked, deletes the drawing being timed.
 */
public class GraffitiDeleteListener implements View.OnClickListener {
    public final GraffitiFragment panel;

    public GraffitiDeleteListener(GraffitiFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int index = panel.graffitiAdapter.checkedIndex;
        // The bounds test guards against a checked index left from a list that has since shrunk;
        // an out-of-range index falls through to the pending-item branch.
        if (panel.itemSelected && index >= 0 && index < panel.items.size()) {
            ClipItem2 item = panel.items.remove(index);
            panel.thumbNailLine.removeItem(item.id);
            if (panel.captionListener != null) {
                SubtitleUpdateCallback callback = (SubtitleUpdateCallback) panel.captionListener;
                callback.activity.virtualVideo.deleteSubtitleObject(item.captionObject);
                callback.activity.videoView.refresh();
            }
            panel.cancelEditing();
            panel.refreshItemsView();
        } else if (panel.isEditing && panel.pendingItem != null) {
            panel.deleteItem();
        }
    }
}
