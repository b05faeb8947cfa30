package com.alvaza.utils.p028do;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.models.MusicFilterType;

/**
 * Turns clip and music settings into the renderer's parameters.
 */
public class MediaLayoutUtils {

    /** The renderer's settings of the custom audio effect: strength with echo and reverb options. */
    public static AudioObject.FilterParams createCustomFilter(float strength, MusicFilterType.MusicReverbOption[] echo,
                                                              MusicFilterType.MusicReverbOption[] reverb) {
        return new AudioObject.FilterParams(strength, echo, reverb);
    }
}
