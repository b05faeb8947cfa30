/*
 * Lists the kinds of effect on a media. EffectInfo parcels a kind by ordinal, so a constant
 * inserted before REVERSE would shift the numbers already written and compared.
 */
package com.alvaza.models;

/**
 * The kind of an effect on a media. The time effects SLOW, REPEAT and REVERSE must keep the
 * ordinals 6 to 8: ExtMediaObject tells them from the picture effects by ordinal.
 */
public enum EffectType {
    /**
     * No effect; ordinal 0.
     */
    NONE,
    /** A filter effect (EffectInfo's filter id). */
    FILTER,
    /** Scale-and-move animation. */
    SCALE_MOVE,
    /** Zoom steps. */
    ZOOM,
    /** Shaking picture. */
    SHAKE,
    /** Flashing picture. */
    FLASH,
    /** Slow motion over the range. */
    SLOW,
    /** The range played again. */
    REPEAT,
    /** The range played backwards. */
    REVERSE
}
