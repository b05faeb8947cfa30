/*
 * Drives the vignette slider. The progress becomes a ratio of the bar's maximum, and that ratio
 * also switches the effect on or off. The value is pushed on each user drag and committed when the
 * touch ends.
 */
package app.editor2;

import android.widget.SeekBar;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class FilterRatioSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FilterConfigFragment panel;

    public FilterRatioSeekListener(FilterConfigFragment panel) {
        this.panel = panel;
    }

    public final void updateRatio(int progress, int max) {
        // For example, progress 30 of max 100 gives 0.3 and enables the effect, while progress 0
        // gives 0 and sets the index to -1.
        panel.vignette = progress * 1.0f / max;
        // only a ratio in (0, 1] keeps the effect enabled
        panel.vignetteIndex = panel.vignette > 0 && panel.vignette <= 1 ? 0x00010011 : -1;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            updateRatio(seekBar.getProgress(), seekBar.getMax());
            FilterConfigFragment.pushValue(panel, panel.vignette);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        panel.vignetteCheck.setChecked(true);
        panel.vignetteBar.applied = true;
        panel.vignetteBar.invalidate();
        panel.host.showValueTip(R.string.filter_config_vignette, panel.vignette);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When the touch ends, the ratio is recomputed from the final progress before notifying.
        updateRatio(seekBar.getProgress(), seekBar.getMax());
        FilterConfigFragment.notifyParamsChanged(panel);
    }
}
