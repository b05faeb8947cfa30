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
        // v is set before the limit check and stays true even when export is refused.
        activity.v = true;
        int limit = (int) AppConfig.getInstance().uiConfig.importDurationLimit;
        // A limit of 0 disables the check, and reaching the limit counts as over. For example, a
        // limit of 60 with a duration of 60 is refused.
        if (limit != 0 && !(activity.H0.getDuration() < limit)) {
            String tip = activity.getString(R.string.import_duration_limit, limit);
            DialogUtils.showTimedMessage(activity, "", tip, 2500);
            return;
        }
        Intent data = new Intent();
        data.putExtra("intent_extra_scene", activity.L);
        if (activity.J != null) {
            data.putExtra("intent_extra_short_id",
                    activity.J.shortId);
        }
        float ratio = 0;
        // I0 2 gives 16:9 (1.7777778), 1 gives 1, and 3 gives 9:16 (0.5625). Any other value sends
        // 0.
        if (activity.I0 == 2) {
            ratio = 1.7777778f;
        } else if (activity.I0 == 1) {
            ratio = 1;
        } else if (activity.I0 == 3) {
            ratio = 0.5625f;
        }
        data.putExtra("extra_media_proportion", ratio);
        data.putExtra("edit_proportion_status",
                activity.I0);
        data.putExtra("extra_player_width",
                activity.H0.getWordLayout().getWidth());
        data.putExtra("extra_player_height",
                activity.H0.getWordLayout().getHeight());
        data.putExtra("extra_last_duration", activity.lastDuration);
        data.putExtra("extra_is_edit_part", activity.I);
        // When v0.E is set, editing continues in VideoEditActivity under request code 18.
        // Otherwise RESULT_OK (-1) returns the data to the caller.
        if (activity.v0.E) {
            data.setClass(activity, VideoEditActivity.class);
            activity.startActivityForResult(data, 18);
        } else {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
        activity.overridePendingTransition(0, 0);
    }
}
