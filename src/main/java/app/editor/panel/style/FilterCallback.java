package app.editor.panel.style;

import com.alvaza.models.VisualFilterConfig;

import app.editor.Controller;

/**
 * Callbacks the filter panel uses to apply a config and set a range.
 */
public interface FilterCallback extends Controller {

    void applyConfig(VisualFilterConfig newConfig, int prevLabel);

    int acknowledge();

    void setLevel(int lo, int hi);

    /** The filter the host has applied: the same as {@link #acknowledge()}. */
    default int getFilterIndex() {
        return acknowledge();
    }
}
