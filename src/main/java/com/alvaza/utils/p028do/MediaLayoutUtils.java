/*
 * A thin bridge from the clip model to the renderer: apply sets a clip's mirroring and then hands
 * its filters to FilterUtils, and createCustomFilter packs audio effect options into the
 * renderer's parameter type.
 */
package com.alvaza.utils.p028do;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.utils.internal.FilterUtils;

/**
 * Turns clip and music settings into the renderer's parameters.
 */
public class MediaLayoutUtils {

    /** The renderer's settings of the custom audio effect: strength with echo and reverb options. */
    public static AudioObject.FilterParams createCustomFilter(float strength, MusicFilterType.MusicReverbOption[] echo,
                                                              MusicFilterType.MusicReverbOption[] reverb) {
        return new AudioObject.FilterParams(strength, echo, reverb);
    }

    /** Hands a clip's mirroring and filters to its render object. */
    public static void apply(ImageObject target, MediaObject media) {
        FlipType flip = media.getFlipType();
        // The renderer receives the FlipType ordinal, so the order of the enum's constants is part
        // of the contract; a null flip counts as FLIP_TYPE_NONE.
        target.setFlipType(flip != null ? flip.ordinal() : FlipType.FLIP_TYPE_NONE.ordinal());
        FilterUtils.applyFilter(target, media, media.getOutputAspectRatio());
    }
}
