/*
 * Drives the transition duration slider. User drags map the bar to a duration from 0.1 to 2.0,
 * which is shown in the label and stored on the panel. The transition listener is told the stored
 * value once the touch ends.
 */
package app.editor2;

import android.widget.SeekBar;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TransitionFragment panel;

    public SpeedSeekBarListener(TransitionFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // maps the bar onto 0.1 .. 2.0
            float rate = (float) progress / (seekBar.getMax() + 0.0f) * 1.9f + 0.1f;
            // For example, progress 50 of max 100 gives 1.05.
            panel.durationText.setText(panel.formatString(R.string.long_s, panel.durationFormat.format(rate)));
            panel.duration = rate;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        panel.transitionListener.onDurationChanged(panel.duration, panel.selectedTransition);
    }
}
