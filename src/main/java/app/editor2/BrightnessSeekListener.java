/*
 * Drives the brightness slider of the filter settings panel. User drags map the bar to a value
 * from -1 to 1, store it and pass it to the host, while the start and end of a touch show and hide
 * the value tip.
 */
package app.editor2;

import android.widget.SeekBar;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FilterConfigFragment panel;

    public BrightnessSeekListener(FilterConfigFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made by code are ignored, so setting the bar programmatically neither
        // saves nor notifies.
        if (fromUser) {
            // maps the bar onto -1 .. 1
            float value = progress * 2f / seekBar.getMax() - 1;
            panel.brightness = value;
            panel.saveValues();
            panel.host.onValueChanged(value);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        panel.brightnessCheck.setChecked(true);
        panel.host.showValueTip(R.string.filter_config_brightness, panel.brightness);
        panel.brightnessBar.applied = true;
        panel.brightnessBar.invalidate();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Recomputes from the final progress, for example 75 of max 100 gives 0.5, before saving
        // and hiding the tip.
        float value = seekBar.getProgress() * 2f / seekBar.getMax() - 1;
        panel.brightness = value;
        panel.saveValues();
        panel.host.hideValueTip();
    }
}
