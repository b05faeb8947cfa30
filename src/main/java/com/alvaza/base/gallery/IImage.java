package com.alvaza.base.gallery;

/**
 * One photo (or video) of the device's media store.
 */
public interface IImage {

    /** The media store row id. */
    long getId();

    /** The file path. */
    String getDataPath();

    /** When it was taken, in ms since the epoch. */
    long getDateTaken();

    /** Whether its file is there. */
    boolean isValid();
}
