/*
 * Rotates the media in TrimMediaActivity by a further 90 degrees: it pauses playback, raises
 * rotateAngle, shows a loading dialog and reloads so the new angle takes effect.
 */
package app.editor;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.TrimMediaActivity;
import app.dialog.ui.LoadingDialog;
import app.utils.DialogUtils;

public class RotateClickListener implements View.OnClickListener {
    public final TrimMediaActivity activity;

    public RotateClickListener(TrimMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
        }
        // The angle is not wrapped here: four clicks starting from 0 give 360.
        activity.rotateAngle += 90;
        LoadingDialog loadingDialog = DialogUtils.currentDialog;
        DialogUtils.showLoadingDialog(activity, activity.getString(R.string.isloading), false, false, null);
        activity.reload();
    }
}
