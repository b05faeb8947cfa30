/*
 * Turns the contrast bar's position into the toning panel's contrast value, from 0 up to 4, and
 * keeps the panel and its host in step. Values go to the panel as the bar moves, and the change is
 * announced once the touch ends.
 */
package app.editor2;

import android.widget.SeekBar;

import com.ixmenex.videomaker.videoeditor.bibu.R;

/** Contrast bar of the toning panel: maps the bar onto 0..4. */
public class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FilterConfigFragment panel;

    public ContrastSeekListener(FilterConfigFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The value is scaled to the bar's maximum, so a bar with max 100 at progress 50 gives
            // 2.0. Only moves made by the user are taken, so programmatic setProgress calls do not
            // write the value back.
            panel.contrast = progress * 4f / seekBar.getMax();
            panel.saveValues();
            panel.host.onValueChanged(panel.contrast);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        panel.contrastCheck.setChecked(true);
        panel.host.showValueTip(R.string.filter_config_contrast, panel.contrast);
        panel.contrastBar.applied = true;
        panel.contrastBar.invalidate();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value is read again from the final progress, so the notified value matches where the
        // thumb stopped.
        panel.contrast = seekBar.getProgress() * 4f / seekBar.getMax();
        FilterConfigFragment.notifyParamsChanged(panel);
        panel.host.hideValueTip();
    }
}
