/*
 * Applies the user's mix volume from a seek bar. Each user change is stored on the activity, shown
 * as text and passed to the current music as its mix factor.
 */
package app.editor;

import android.widget.SeekBar;

import com.alvaza.Music;
import com.dordavia.AEPreviewActivity;

/**
 * AEPreviewActivity 音量调节监听器
 */
public class AEPreviewVolumeListener implements SeekBar.OnSeekBarChangeListener {
    public final AEPreviewActivity activity;
    
    public AEPreviewVolumeListener(AEPreviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Stored on the activity even when no music is set; setMixFactor runs only when music
            // exists.
            activity.mixVolume = progress;
            activity.volumeText.setText(Integer.toString(progress));
            Music music = activity.music;
            if (music != null)
                music.setMixFactor(progress);
        }
    }
}
