/*
 * Edits six image adjustments, each shown as a checkbox plus an ExtFilterSeekBar. The float fields
 * hold the current values, with NaN meaning not applied and vignetteIndex -1 meaning vignette off.
 * onViewCreated copies them from the host's FilterParams, and refreshSeekBars turns them into bar
 * positions and checkbox states. saveValues writes them back; resetValues and the two static
 * helpers save before notifying the host. The host is taken from the activity in onAttach, so the
 * fragment must be attached before these methods run.
 */
package app.editor2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.editor.common.FilterHost;
import app.editor.common.FilterParams;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.ui.ExtFilterSeekBar;

public class FilterConfigFragment extends PanelBaseFragment {

    public CheckBox brightnessCheck, contrastCheck, saturationCheck,
            sharpenCheck, temperatureCheck, vignetteCheck;

    public ExtFilterSeekBar brightnessBar, contrastBar, saturationBar,
            sharpenBar, temperatureBar, vignetteBar;

    public FilterParams state = null;

    /**
     * NaN marks an unset value: refreshSeekBars unchecks its box and moves its bar to a default
     * position, and saveValues passes the NaN on to the host.
     */
    public float brightness = Float.NaN;
    public float contrast = Float.NaN;
    public float saturation = Float.NaN;
    public float sharpen = Float.NaN;
    public float temperature = Float.NaN;
    public float vignette = Float.NaN;
    /**
     * -1 means vignette off; the vignette checkbox follows this index, not whether vignette is
     * NaN.
     */
    public int vignetteIndex = -1;


    public Callback listener;
    public FilterHost host;

    public CheckBox toningAllCheck;
    /**
     * Read only in onCreateView, so it must be set before the view is created for cbToningAll to
     * be hidden.
     */
    public boolean showToningAll = true;

    /**
     * Clears every value to unset, redraws the bars, copies the cleared values into the host's
     * params, then reports 0 to the host; needs both the views and the host in place.
     */
    public final void resetValues() {
        brightness = contrast = saturation = sharpen = vignette = temperature = Float.NaN;
        vignetteIndex = -1;
        refreshSeekBars();
        saveValues();
        host.onFilterValueChanged(0);
    }

    /**
     * Copies all seven fields, NaN included, into the host's FilterParams object; if the host
     * returns null, nothing is stored.
     */
    public final void saveValues() {
        FilterParams p = host.getFilterParams();
        if (p != null) {
            p.brightness = brightness;
            p.contrast = contrast;
            p.saturation = saturation;
            p.sharpen = sharpen;
            p.temperature = temperature;
            p.vignette = vignette;
            p.vignetteIndex = vignetteIndex;
        }
    }

    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup parent, Bundle savedInstanceState) {
        this.rootView = lf.inflate(R.layout.fragment_fiter_config_layout, parent, false);

        toningAllCheck = (CheckBox) findView(R.id.cbToningAll);
        if (!showToningAll) {
            toningAllCheck.setVisibility(View.GONE);
        }

        (findView(R.id.reset)).setOnClickListener(new ToningResetClickListener(this));
        (findView(R.id.btnDiff)).setOnTouchListener(new PressTouchListener(this));

        brightnessCheck = (CheckBox) findView(R.id.tvFilterBrightness);
        contrastCheck = (CheckBox) findView(R.id.tvFilterContrast);
        saturationCheck = (CheckBox) findView(R.id.tvFilterSaturation);
        sharpenCheck = (CheckBox) findView(R.id.tvFilterSharpen);
        temperatureCheck = (CheckBox) findView(R.id.tvFilterTemperature);
        vignetteCheck = (CheckBox) findView(R.id.tvFiltervignette);

        brightnessBar = (ExtFilterSeekBar) findView(R.id.sbar_brightness);
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

        contrastBar = (ExtFilterSeekBar) findChildView(R.id.sbar_contrast);
        contrastBar.setOnSeekBarChangeListener(new ContrastSeekListener(this));

        saturationBar = (ExtFilterSeekBar) findChildView(R.id.sbar_saturation);
        saturationBar.setOnSeekBarChangeListener(new SaturationSeekListener(this));

        sharpenBar = (ExtFilterSeekBar) findChildView(R.id.sbar_sharpen);
        sharpenBar.setOnSeekBarChangeListener(new SharpnessSeekListener(this));

        temperatureBar = (ExtFilterSeekBar) findChildView(R.id.sbar_temperature);
        temperatureBar.setOnSeekBarChangeListener(new WhiteBalanceSeekListener(this));

        vignetteBar = (ExtFilterSeekBar) findChildView(R.id.sbar_vignette);
        vignetteBar.setOnSeekBarChangeListener(new FilterRatioSeekListener(this));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the host has no params, the fields stay NaN or -1 and refreshSeekBars is skipped,
        // so the bars keep their layout positions.
        FilterParams p = host.getFilterParams();
        if (p != null) {
            this.brightness = p.brightness;
            this.contrast = p.contrast;
            this.saturation = p.saturation;
            this.sharpen = p.sharpen;
            this.vignette = p.vignette;
            this.temperature = p.temperature;
            this.vignetteIndex = p.vignetteIndex;

            refreshSeekBars();
        }
    }

    /**
     * Maps each value onto its bar's 0..getMax() range and sets the checkbox and applied flag from
     * whether the value is set; the int casts truncate.
     */
    public final void refreshSeekBars() {
        final float MIN_VALUE = -1F;
        final float MAX_VALUE = 1F;

        // brightness [-1..1]
        {
        brightnessBar.defaultPosition = (50);
        // Linear map of -1..1 onto 0..max: with max 100, brightness 0.5 gives (1.5*100)/2 = 75. A
        // NaN brightness makes pg NaN, which the next check catches.
        float pg = ((brightness - MIN_VALUE) * brightnessBar.getMax()) / (MAX_VALUE - MIN_VALUE);
        if (Float.isNaN(pg)) {
            pg = brightnessBar.getMax() / 2f; // center
            brightnessCheck.setChecked(false);
            brightnessBar.applied = (false);
        } else {
            brightnessCheck.setChecked(true);
            brightnessBar.applied = (true);
        }
        brightnessBar.invalidate();
        brightnessBar.setProgress((int) pg);
        }

        // contrast, should be [0..4]
        {
        contrastBar.defaultPosition = (25);
        // Unset contrast sits at max/4, the position of contrast 1; a set contrast of 2 with max
        // 100 gives progress 50.
        if (Float.isNaN(contrast)) {
            contrastBar.setProgress((int) (1.0f * contrastBar.getMax() / 4));
            contrastCheck.setChecked(false);
            contrastBar.applied = (false);
            contrastBar.invalidate();
        } else {
            contrastBar.applied = (true);
            contrastBar.invalidate();
            contrastCheck.setChecked(true);
            contrastBar.setProgress((int) (contrastBar.getMax() * contrast / 4));
        }
        }


        // saturation [0..2]
        {
        saturationBar.defaultPosition = (50);
        // Unset saturation goes to max/2 (saturation 1) by integer division, so max 101 gives 50;
        // set values map as max*saturation/2.
        if (Float.isNaN(saturation)) {
            saturationCheck.setChecked(false);
            saturationBar.applied = (false);
            saturationBar.invalidate();
            saturationBar.setProgress((int) (1 * saturationBar.getMax() / 2));
        } else {
            saturationCheck.setChecked(true);
            saturationBar.applied = (true);
            saturationBar.invalidate();
            saturationBar.setProgress((int) (saturationBar.getMax() * saturation / 2));
        }
        }


        // sharpen proportion [0..1]
        {
        // Sharpen maps as max*sharpen; when it is NaN, the float-to-int cast yields 0, so the bar
        // ends at its start.
        if (Float.isNaN(sharpen)) {
            sharpenCheck.setChecked(false);
            sharpenBar.applied = (false);
        } else {
            sharpenCheck.setChecked(true);
            sharpenBar.applied = (true);
        }
        sharpenBar.invalidate();
        sharpenBar.setProgress((int) (sharpenBar.getMax() * sharpen));
        }

        // temperature proportion [0..1]
        {
        // Uses the same mapping as sharpen, so a NaN temperature also lands at progress 0.
        if (Float.isNaN(temperature)) {
            temperatureCheck.setChecked(false);
            temperatureBar.applied = (false);
            temperatureBar.invalidate();
        } else {
            temperatureBar.applied = (true);
            temperatureBar.invalidate();
            temperatureCheck.setChecked(true);
        }
        temperatureBar.setProgress((int) (temperatureBar.getMax() * temperature));
        }


        // vignette
        {
        // The checked state comes from vignetteIndex while the progress comes from vignette; a NaN
        // vignette gives progress 0.
        if (-1 != vignetteIndex) {
            vignetteBar.applied = (true);
            vignetteBar.invalidate();
            vignetteCheck.setChecked(true);
        } else {
            vignetteBar.applied = (false);
            vignetteBar.invalidate();
            vignetteCheck.setChecked(false);
        }
        vignetteBar.setProgress((int) (vignetteBar.getMax() * vignette));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement FilterHost.
        host = (FilterHost) getActivity();
    }

    /**
     * Saves the current values and passes the given value to the host.
     */
    public static void pushValue(FilterConfigFragment fragment, float pg) {
        fragment.saveValues();
        fragment.host.onFilterValueChanged(pg);
    }

    /**
     * Saves the current values and tells the host that the parameters changed.
     */
    public static void notifyParamsChanged(FilterConfigFragment fragment) {
        fragment.saveValues();
        fragment.host.onFilterParamsChanged();
    }

    /**
     * Press start and end notifications; the listener field has this type.
     */
    public interface Callback {
        void onPressDown();

        void onPressUp();
    }
}
