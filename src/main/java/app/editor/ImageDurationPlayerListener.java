/*
 * Keeps the image duration screen in step with its player. Position updates move the seek bar,
 * preparation sets the bar's range, the duration text and the preview aspect, and completion
 * restores the play button.
 */
package app.editor;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.PlayerControl;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dordavia.ImageDurationActivity;

import app.editor.util.TimeFormatter;
import app.editor.util.TimeUtil;

/**
 * ImageDurationActivity 播放器监听器
 */
public class ImageDurationPlayerListener extends PlayerControl.PlayerListener {
    public final ImageDurationActivity activity;
    
    public ImageDurationPlayerListener(ImageDurationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGetCurrentPosition(float currentTime) {
        activity.seekBar.setProgress(TimeUtil.millisToProgress(currentTime));
    }

    @Override
    public void onPlayerPrepared() {
        // The seek bar maximum and the duration label share the same converted value.
        int duration = TimeUtil.millisToProgress(activity.player.getDuration());
        activity.seekBar.setMax(duration);
        activity.durationText.setText(TimeFormatter.format(duration, true, true));
        PreviewFrameLayout previewLayout = (PreviewFrameLayout) activity
                .findViewById(R.id.rlVideoCropFramePreview);
        // Adding 0.0F forces float division. For example, 1920 by 1080 gives about 1.78, where
        // integer division would give 1.
        previewLayout
                .setAspectRatio(activity.player.getVideoWidth()
                        / (activity.player.getVideoHeight() + 0.0F));
    }

    @Override
    public void onPlayerCompletion() {
        // Once playback ends, the button shows its play icon again and is enabled.
        activity.setImageResource(R.id.ivPlayerState, R.drawable.btn_play);
        activity.setViewEnabled(R.id.ivPlayerState, true);
    }

    @Override
    public boolean onPlayerError(int arg0, int arg1) {
        activity.showToast(R.string.preview_error);
        return false;
    }
}
