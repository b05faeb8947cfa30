/*
 * Holds the file path, play time and fade-in time of the closing picture or video, unchanged after
 * construction; it only carries the values and checks none of them.
 */
package com.alvaza.models;

/**
 * A picture or video played after the last scene, for a duration with a fade-in (seconds).
 */
public class Trailer {
    private final String path;
    private final float duration;
    private final float fadeDuration;

    public Trailer(String path, float duration, float fadeDuration) {
        this.path = path;
        this.duration = duration;
        this.fadeDuration = fadeDuration;
    }

    public String getPath() {
        return path;
    }

    public float getDuration() {
        return duration;
    }

    public float getFadeDuration() {
        return fadeDuration;
    }
}
