/*
 * How a media is mirrored; MediaObject parcels the value by ordinal and writes -1 when none is
 * set.
 */
package com.alvaza.models;

/**
 * How a media is mirrored; the ordinals match VisualM.FLIP_TYPE_NONE, FLIP_TYPE_HORIZONTAL and
 * FLIP_TYPE_VERTICAL.
 */
public enum FlipType {
    FLIP_TYPE_NONE,
    FLIP_TYPE_HORIZONTAL,
    FLIP_TYPE_VERTICAL
}
