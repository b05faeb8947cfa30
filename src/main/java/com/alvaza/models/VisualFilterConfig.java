/*
 * Carries a fixed filter id and two optional float settings for a visual filter. Unset settings
 * stay NaN, and every comparison with NaN is false, so callers must test them with Float.isNaN
 * rather than against a number.
 */
package com.alvaza.models;

/**
 * A filter picked for the picture: its filter id (0 is the plain picture, no filter), its
 * strength (0..1) and its sharpen level; unset values are NaN.
 */
public class VisualFilterConfig {
    private final int id;
    private float defaultValue = Float.NaN;
    private float sharpen = Float.NaN;

    public VisualFilterConfig(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * False for id 0, which leaves the picture as it is.
     */
    public boolean isValid() {
        return id != 0;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the filter's strength, 0..1.
     */
    public void setDefaultValue(float value) {
        defaultValue = value;
    }

    public float getSharpen() {
        return sharpen;
    }

    public void setSharpen(float sharpen) {
        this.sharpen = sharpen;
    }
}
