/*
 * Keeps the preview screen in step with the VirtualVideoView player. Each callback turns player
 * seconds into milliseconds with TimeUtil.toMillis and passes them to the activity's position
 * display, seek bar or duration text. Prepare sets up the duration, while errors and completion
 * reset the shown position to zero.
 */
package app.editor;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.LogUtil;
import com.dordavia.AEPreviewActivity;

import app.editor.util.DialogUtils;
import app.editor.util.TimeFormatter;
import app.editor.util.TimeUtil;

public class AEPreviewPlayerListener2 extends PlayerControl.PlayerListener {
    public final AEPreviewActivity activity;
    public final VirtualVideoView view;

    public AEPreviewPlayerListener2(AEPreviewActivity activity, VirtualVideoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGetCurrentPosition(float time) {
        activity.showPosition(TimeUtil.toMillis(time));
    }

    @Override
    public void onPlayerPrepared() {
        int duration = TimeUtil.toMillis(view.getDuration());
        // The duration in milliseconds is also written to the shared TimelineData.instance, and
        // the seek bar uses the same units.
        TimelineData.instance.duration = duration;
        activity.seekBar.setMax(duration);
        activity.durationText.setText(TimeFormatter.format(duration, true, true));
        activity.showPosition(0);
        DialogUtils.dismiss();
    }

    @Override
    public boolean onPlayerError(int what, int extra) {
        LogUtil.e(activity.tag, "mute-onPlayerError: " + what + "..." + extra);
        activity.showPosition(0);
        return false;
    }

    @Override
    public void onPlayerCompletion() {
        LogUtil.i(activity.tag, "onPlayerCompletion:  播放完毕-->" + view.getDuration());
        // Seeking to 0 on completion leaves the player at the start for the next play.
        view.seekTo(0.0f);
        activity.showPosition(0);
    }
}
