package com.alvaza.models;

/**
 * The kind of a media file.
 */
public enum MediaType {
    /** A still photo. */
    MEDIA_IMAGE_TYPE,
    /** A video file. */
    MEDIA_VIDEO_TYPE
}
