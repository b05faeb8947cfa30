/*
 * Seek bar handler for a filter panel's white balance value, held in the temperature field. Touch
 * start ticks the check box, marks the bar as applied and shows the value. User drags save and
 * preview the value, and touch end stores the final value and notifies the panel.
 */
package app.editor2;

import android.widget.SeekBar;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.ui.ExtFilterSeekBar;

public class WhiteBalanceSeekListener implements SeekBar.OnSeekBarChangeListener
{
    public final FilterConfigFragment panel;

    public WhiteBalanceSeekListener(FilterConfigFragment panel)
    {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            // The value is a fraction of the bar's range; for example, progress 25 of max 100
            // gives 0.25. Changes not made by the user are ignored.
            panel.temperature = progress * 1.0f / seekBar.getMax();

            final float curValue = panel.temperature;
            panel.saveValues();
            panel.host.previewValue(curValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        panel.temperatureCheck.setChecked(true);
        ExtFilterSeekBar temperatureBar = panel.temperatureBar;
        temperatureBar.applied = true;
        temperatureBar.invalidate();
        panel.host.showValue(R.string.filter_config_white_balance, panel.temperature);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // The value is recomputed from the bar's final position, so it is stored even after a tap
        // with no drag.
        panel.temperature = seekBar.getProgress() * 1.0f / seekBar.getMax();
        FilterConfigFragment.notifyParamsChanged(panel);
    }
}
