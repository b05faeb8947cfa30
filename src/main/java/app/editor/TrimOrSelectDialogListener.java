/*
 * Handles the two-option dialog for a preview clip. Option 0 opens trimming for the clip's media,
 * and option 1 reopens media selection. The dialog is dismissed first in every case, and any other
 * index does nothing more.
 */
package app.editor;

import android.content.DialogInterface;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.AEPreviewActivity;
import com.dordavia.SelectMediaActivity;
import com.dordavia.TrimMediaActivity;

import app.editor.model.ClipItem;

public class TrimOrSelectDialogListener implements DialogInterface.OnClickListener {
    public final ClipItem mediaItem;
    public final AEPreviewActivity activity;

    public TrimOrSelectDialogListener(AEPreviewActivity activity, ClipItem mediaItem) {
        this.activity = activity;
        this.mediaItem = mediaItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            MediaObject media = mediaItem.media;
            // A fresh scene wraps the item's media, so the trim screen receives it together with
            // the saved trimStart and trimEnd.
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(media);
            TrimMediaActivity.start(activity, scene, true, mediaItem.trimStart, mediaItem.trimEnd, 16);
        } else if (which == 1) {// 重新选择
            SelectMediaActivity.startForResult(activity, true, 0, 1, 10);
        }
    }
}
