package com.alvaza.base.gallery;

/**
 * One video of the device's media store.
 */
public interface IVideo extends IImage {

    /** The length in ms. */
    long getDuration();
}
