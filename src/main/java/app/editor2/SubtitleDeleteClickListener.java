/*
 * Deletes the checked graffiti item, or the item being edited when nothing is checked. A checked
 * item is removed from the list and from the thumbnail line, the views are refreshed and the
 * delete button is hidden. If a caption listener exists, the item's subtitle object is also
 * removed from the video and the preview is refreshed.
 */
package app.editor2;

import android.view.View;

import com.alvaza.models.caption.CaptionLiteObject;

import app.editor.model.ClipItem2;
import app.editor.sceneexport.SubtitleUpdateCallback;

public class SubtitleDeleteClickListener implements View.OnClickListener {
    public final ApplyHost panel;

    public SubtitleDeleteClickListener(ApplyHost panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int index = panel.graffitiAdapter.checkedIndex;
        if (index >= 0) {
            ClipItem2 item = panel.items.remove(index);
            if (item != null) {
                panel.thumbNailLine.removeItem(item.id);
                panel.refreshItemsView();
                panel.deleteView.setVisibility(View.GONE);
                if (panel.captionListener != null) {
                    CaptionLiteObject caption = item.captionObject;
                    // The caption listener must be a SubtitleUpdateCallback, or this cast throws.
                    SubtitleUpdateCallback callback = (SubtitleUpdateCallback) panel.captionListener;
                    callback.activity.virtualVideo.deleteSubtitleObject(caption);
                    callback.activity.videoView.refresh();
                }
            }
        } else {
            if (panel.isEditing) {
                panel.deleteItem();
            }
        }
    }
}
