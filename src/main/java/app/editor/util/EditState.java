/*
 * Holds the editing state as public fields that panels read and write directly. It also serves the
 * same fields through the EditSessionHost getters and setters for panels that see only the
 * interface. Each setter only stores its own value: setting filterConfig leaves filterId and
 * baseFilter as they were, so callers must keep them in step.
 */
package app.editor.util;

import com.alvaza.models.VisualFilterConfig;

import app.editor.model.ClipItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * The editing project's state shared by the editor's panels: the chosen filter, the graffiti
 * items and the project's display flags. It is also the session host the filter panels read.
 */
public class EditState implements EditHolder {
    /** The project shows its media over a background. */
    public boolean extBackgroundMode;
    /** Every media of the project is muted. */
    public boolean allMediaMute;
    /** The chosen lookup filter; null when a built-in filter (baseFilter) is used. */
    public VisualFilterConfig filterConfig;
    /** The built-in filter type (VirtualVideo.changeFilter(int)). */
    public int baseFilter;
    /** The built-in filter's group and value as chosen in the filter panel. */
    public int filterType;
    public int filterValue;
    /** The chosen filter's id in the filter list, 0 for none. */
    public int filterId;
    /** The filter panel's state (0 = closed). */
    public int panelState;
    /** The graffiti drawn over the video, each over its time span. */
    public ArrayList<ClipItem2> graffitiList = new ArrayList<>();
    /** The clips the collage panel handed back. */
    public List<?> editVideos;

    /**
     * The getters return the fields as stored, with no defaults applied; before any choice they
     * give 0, and getFilterConfig gives null.
     */
    @Override
    public int getFilterType() {
        return filterType;
    }

    @Override
    public int getFilterValue() {
        return filterValue;
    }

    @Override
    public int getFilterId() {
        return filterId;
    }

    @Override
    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }

    @Override
    public void setFilterId(int id) {
        filterId = id;
    }

    @Override
    public void setFilterConfig(VisualFilterConfig config) {
        filterConfig = config;
    }

    /**
     * Only stored; nothing here reacts to the new state.
     */
    @Override
    public void setPanelState(int state) {
        panelState = state;
    }
}
