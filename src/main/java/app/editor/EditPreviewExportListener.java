/*
 * Handles export on the edit preview screen. It refuses when the player duration reaches the
 * configured import limit. Otherwise it packs the clip scenes, draft id, aspect ratio, player
 * size, last duration and edited flag into one Intent. That Intent either opens VideoEditActivity
 * for a result or is returned to the caller, and the transition animation is suppressed in both
 * cases.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.EditPreviewActivity;
import com.dordavia.VideoEditActivity;

import app.editor.util.DialogUtils;

public class EditPreviewExportListener implements View.OnClickListener {
    public final EditPreviewActivity activity;

    public EditPreviewExportListener(EditPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // confirmed is set before the limit check and stays true even when export is refused.
        activity.confirmed = true;
        // A limit of 0 turns the check off, and the cast truncates any fraction. Only a duration
        // strictly below the limit passes: with a limit of 30000, a duration of 30000 is refused
        // and 29999 is accepted.
        int limit = (int) AppConfig.getInstance().uiConfig.importDurationLimit;
        if (limit != 0 && !(activity.playerView.getDuration() < limit)) {
            String tip = activity.getString(R.string.import_duration_limit, limit);
            // The message includes the limit, and the early return means no Intent is built and
            // the screen stays open.
            DialogUtils.showTimedMessage(activity, "", tip, 2500);
            return;
        }
        Intent data = new Intent();
        data.putExtra("intent_extra_scene", activity.clipScenes);
        // The short id is added only when a draft exists, so receivers must handle its absence.
        if (activity.draft != null) {
            data.putExtra("intent_extra_short_id",
                    activity.draft.shortId);
        }
        float ratio = 0;
        // proportionStatus 2 gives 16:9 (1.7777778), 1 gives 1, and 3 gives 9:16 (0.5625). Any other value sends
        // 0.
        if (activity.proportionStatus == 2) {
            ratio = 1.7777778f;
        } else if (activity.proportionStatus == 1) {
            ratio = 1;
        } else if (activity.proportionStatus == 3) {
            ratio = 0.5625f;
        }
        data.putExtra("extra_media_proportion", ratio);
        data.putExtra("edit_proportion_status",
                activity.proportionStatus);
        // Width and height are read at click time, and they are 0 if the word layout has not been
        // laid out yet.
        data.putExtra("extra_player_width",
                activity.playerView.getWordLayout().getWidth());
        data.putExtra("extra_player_height",
                activity.playerView.getWordLayout().getHeight());
        data.putExtra("extra_last_duration", activity.lastDuration);
        data.putExtra("extra_is_edit_part", activity.clipsEdited);
        // When openMode.toVideoEdit is set, editing continues in VideoEditActivity under request code 18.
        // Otherwise RESULT_OK (-1) returns the data to the caller.
        if (activity.openMode.toVideoEdit) {
            data.setClass(activity, VideoEditActivity.class);
            activity.startActivityForResult(data, 18);
        } else {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
        // Runs after either branch, so neither starting VideoEditActivity nor finishing plays a
        // transition.
        activity.overridePendingTransition(0, 0);
    }
}
