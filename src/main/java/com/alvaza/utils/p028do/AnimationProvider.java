/*
 * An adapter that lets code written against provide plug into anything that expects a Generator;
 * it inherits the shared matrix and cannot be instantiated.
 */
package com.alvaza.utils.p028do;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.utils.effect.AnimationGenerators;

import java.util.List;

/**
 * AnimationGenerators under the name of this package: the same shared matrix, and a Provider is
 * a Generator whose method is called provide.
 */
public final class AnimationProvider extends AnimationGenerators {

    private AnimationProvider() {
    }

    /** A Generator whose animations come from provide. */
    public interface Provider extends AnimationGenerators.Generator {
        List<AnimationEffects> provide(float fromSec, float toSec, EffectResourceStore store);

        /**
         * Forwards the call unchanged, so implementers write only provide; overriding generate
         * would bypass provide.
         */
        @Override
        default List<AnimationEffects> generate(float fromSec, float toSec, EffectResourceStore store) {
            return provide(fromSec, toSec, store);
        }
    }
}
