/*
 * Copies filter settings from the clip model onto the renderer's image object in one pass. The
 * first flag both marks the opening add and, after the loop, tells whether anything was added.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

import java.util.List;

/**
 * Hands a clip's filters on to its render object.
 */
public class FilterUtils {

    /**
     * Sets target's filters to the media's valid filter configs, in order, each with its strength
     * and sharpen level where set; with none, the normal filter. The output aspect ratio does not change any filter.
     */
    public static void applyFilter(ImageObject target, MediaObject media, float outputAspectRatio) {
        // This returns before media is read, so a null target leaves the filters untouched and
        // media may then be null.
        if (target == null) {
            return;
        }
        boolean first = true;
        List<VisualFilterConfig> filters = media.getFilterList();
        if (filters != null) {
            for (VisualFilterConfig config : filters) {
                if (config == null || !config.isValid()) {
                    continue;
                }
                VisualM.FilterParams params = new VisualM.FilterParams();
                // NaN marks an unset strength, and in that case the key is left out of params.
                if (!Float.isNaN(config.getDefaultValue())) {
                    params.put(VisualM.FilterParams.KEY_DEFAULT, config.getDefaultValue());
                }
                // A sharpen of zero or less counts as none.
                if (config.getSharpen() > 0) {
                    params.put(VisualM.FilterParams.KEY_SHARPEN_LEVEL, config.getSharpen());
                }
                // first is true only for the first valid config; null and invalid entries don't
                // use it up.
                target.addFilterType(config.getId(), params, first);
                first = false;
            }
        }
        // If first is still true, no config was added: the normal filter is set and
        // addFilterTypeFinished is never called. Otherwise addFilterTypeFinished is called exactly
        // once.
        if (first) {
            target.setFilterType(VisualM.FILTER_TYPE_NORMAL);
        } else {
            target.addFilterTypeFinished();
        }
    }
}
