/*
 * Click handler that opens the preview screen for the current edit. It pauses playback on the
 * editing activity and prepares it for preview. It then packs the scene list, media proportion,
 * proportion status, mute flag and background mode into an intent and starts EditPreviewActivity
 * for a result.
 */
package app.editor2;

import android.content.Intent;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.models.Scene;
import com.dordavia.EditPreviewActivity;
import com.dordavia.VideoEditActivity;

import app.editor.util.EditState;

import java.util.ArrayList;

public class EditPreviewClickListener implements View.OnClickListener
{
    public final PreviewHost host;

    public EditPreviewClickListener(PreviewHost host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View view)
    {
        // Without a callback the click does nothing.
        if (host.callback != null)
        {
            VideoEditActivity.PreviewCallback callback = (VideoEditActivity.PreviewCallback) host.callback;
            callback.activity.pausePlayback();
            // Scenes and settings are read only after prepareForPreview, so the intent carries
            // whatever state that call leaves.
            callback.activity.prepareForPreview();
            VideoEditActivity activity = callback.activity;
            ArrayList<Scene> scenes = activity.sceneList;
            float proportion = activity.mediaProportion;
            int proportionStatus = activity.proportionStatus;
            EditState state = activity.editState;
            boolean backgroundMode = state.extBackgroundMode;
            boolean allMediaMute = state.allMediaMute;
            Intent intent = new Intent(activity, EditPreviewActivity.class);
            intent.putExtra("intent_extra_scene", scenes);
            intent.putExtra("extra_media_proportion", proportion);
            intent.putExtra("edit_proportion_status", proportionStatus);
            intent.putExtra("xpk_all_media_mute", allMediaMute);
            intent.putExtra("extra_ext_background_mode", backgroundMode);
            // The preview's result returns to the activity's onActivityResult under request code
            // 2000.
            activity.startActivityForResult(intent, 2000);
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }
}
