/*
 * Keeps the panel's saturation in step with the bar. Live drags save the values and report each
 * one to the host. Releasing recomputes the value from the final progress and notifies the filter
 * parameters once.
 */
package app.editor2;

import android.widget.SeekBar;

import com.ixmenex.videomaker.videoeditor.bibu.R;

/** Saturation bar of the toning panel: maps the bar onto 0..2. */
public class SaturationSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FilterConfigFragment panel;

    public SaturationSeekListener(FilterConfigFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes count, so setting the progress from code does not feed back into
        // saving. With max 100, progress 50 gives 1.0 and 100 gives 2.0.
        if (fromUser) {
            panel.saturation = progress * 2f / seekBar.getMax();
            panel.saveValues();
            panel.host.onValueChanged(panel.saturation);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        panel.saturationCheck.setChecked(true);
        panel.host.showValueTip(R.string.filter_config_saturation, panel.saturation);
        panel.saturationBar.applied = true;
        panel.saturationBar.invalidate();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        panel.saturation = seekBar.getProgress() * 2f / seekBar.getMax();
        FilterConfigFragment.notifyParamsChanged(panel);
        panel.host.hideValueTip();
    }
}
