/*
 * A namespace for clip animation generators: a Generator turns a time range and an effect's
 * resources into animation effects, and every generator borrows the one static matrix.
 */
package com.alvaza.utils.effect;

import android.graphics.Matrix;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.EffectResourceStore;

import java.util.List;

/**
 * Animation effects made for a clip over a time range. The generators share one matrix for
 * their rectangle maths (reset it before use); com.alvaza.utils.p028do.AnimationProvider is the
 * same thing under its other name.
 */
public class AnimationGenerators {
    /**
     * There is one instance for the whole process, so any transform a previous user left stays
     * until it is reset.
     */
    public static final Matrix matrix = new Matrix();

    protected AnimationGenerators() {
    }

    /** Makes the animations for fromSec..toSec (seconds) of a clip; store holds the effect's data. */
    public interface Generator {
        List<AnimationEffects> generate(float fromSec, float toSec, EffectResourceStore store);
    }
}
