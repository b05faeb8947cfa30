/*
 * Commits the clip being edited in an EditorPanel when the save control is clicked. Clicks are
 * ignored while loading or with no current item, and work only goes ahead when the clip's style
 * maps to an editable Timeline. The overlay's crop rectangle is copied into the clip, which is
 * saved and reported, and the overlay is removed. In edit mode the player then seeks to the clip
 * start, the edit controls are hidden, and any running preview is paused.
 */
package app.editor2;

import android.graphics.Rect;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.utils.Log;

import app.editor.config.TimelineManager;
import app.editor.model.ClipItem3;
import app.editor.model.Timeline;
import app.editor.util.DialogUtils;

public class SaveClickListener implements View.OnClickListener {
    public final EditorPanel owner;

    public SaveClickListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.isLoading) {
            DialogUtils.showToast(owner.context, owner.context.getString(R.string.isloading));
            return;
        }

        if (owner.currentItem == null) {
            Log.e(owner.tag, "onSaveListener is null ");
            return;
        }

        //不可编辑的不处理
        ClipItem3 clip = ((ClipItem3) owner.currentItem);
        // The clip's styleId selects its Timeline; a missing timeline or one not marked editable
        // falls through to the error log and nothing is saved.
        int id = clip.styleId;
        Timeline timeline = TimelineManager.getInstance().getTimeline(id);
        if (null != timeline && timeline.editable) {
            DialogUtils.dismissLoading();
            // The crop rectangle is read here because overlayView is removed and nulled further
            // down.
            Rect r = owner.overlayView.getCropRect();
            ((ClipItem3) owner.currentItem).bounds = r;
            owner.updateControls(false);

            // Text content is taken from the panel only in edit mode, and it is set on the clip
            // before saveCurrent runs.
            if (owner.isEditMode) {
                ((ClipItem3) owner.currentItem).setContent(owner.getContent());
            }

            owner.saveCurrent();


            owner.onItemSaved(((ClipItem3) owner.currentItem));

            if (owner.overlayView != null) {
                owner.container.removeView(owner.overlayView);
                owner.overlayView.recycle();
                owner.overlayView = null;
            }

            if (owner.isEditMode) {
                owner.player.seekTo((int) ((ClipItem3) owner.currentItem).startTime);
                // When the timeline enables a delay, the panel's delayedRunnable runs on the main
                // handler after delayMillis.
                if (timeline.delayEnabled) {
                    owner.mainHandler.postDelayed(owner.delayedRunnable, timeline.delayMillis);
                }

                owner.refreshViews();
                owner.confirmButton.setText(R.string.right);
                owner.actionLayout.setVisibility(View.GONE);
                owner.toolLayout.setVisibility(View.GONE);
            }

            if (owner.overlayView!= null) {
                owner.overlayView.blinking=false;
                owner.overlayView.blinkHandler.removeCallbacks(owner.overlayView.blinkRunnable);
                owner.overlayView.showBorder=false;
                owner.overlayView.invalidate(); }
            owner.onEditFinished();



            /**编辑时禁止视频播放*/
            if (owner.player.isPlaying()) {
                owner.previewController.pause();

            }
        } else {
            Log.e(owner.tag, "onSaveListener : error");
        }
    }
}
