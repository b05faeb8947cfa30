/*
 * Immutable holder of one interpolation choice, which packs itself through a Parcel into a byte
 * array for the renderer.
 */
package com.alvaza.models;

import android.os.Parcel;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * Parameters of a media animation: the interpolation it runs with.
 */
public class AnimationParameters {
    private final VisualM.InterpolationType interpolation;

    public AnimationParameters(VisualM.InterpolationType interpolation) {
        this.interpolation = interpolation;
    }

    public VisualM.InterpolationType getInterpolation() {
        return interpolation;
    }

    /**
     * Packs the parameters for the renderer: the interpolation ordinal, or -1 for none.
     */
    public byte[] marshall() {
        Parcel parcel = Parcel.obtain();
        // The ordinal ties the bytes to the enum's declaration order, so reordering
        // InterpolationType changes what the renderer reads.
        parcel.writeInt(interpolation == null ? -1 : interpolation.ordinal());
        byte[] data = parcel.marshall();
        // The byte array is taken before recycling, since recycle hands the Parcel back to the
        // pool.
        parcel.recycle();
        return data;
    }
}
