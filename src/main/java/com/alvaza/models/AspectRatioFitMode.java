package com.alvaza.models;

/**
 * How a picture is fitted into a frame of another shape; the ordinals are the renderer's layout
 * modes 0, 1 and 2.
 */
public enum AspectRatioFitMode {
    /** Stretched to fill the frame. */
    IGNORE_ASPECTRATIO,
    /** Shown whole inside the frame, with bars where the shapes differ. */
    KEEP_ASPECTRATIO,
    /** Fills the frame, cropping what sticks out. */
    KEEP_ASPECTRATIO_EXPANDING
}
