/*
 * Gives read access to the session's whole filter state. The filter is either a built-in type and
 * value pair or an id with its config, and only the id, the config and the panel state can be set
 * through this interface.
 */
package app.editor.common;

import com.alvaza.models.VisualFilterConfig;

/** The edit session's filter choice: built-in group/value, or a filter id with its config. */
public interface EditSessionHost {
    int getFilterType();

    int getFilterValue();

    int getFilterId();

    VisualFilterConfig getFilterConfig();

    void setFilterId(int id);

    void setFilterConfig(VisualFilterConfig config);

    /** Tells the session which panel state the filter editor is in. */
    void setPanelState(int state);
}
