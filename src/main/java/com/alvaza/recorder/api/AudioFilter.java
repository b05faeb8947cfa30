/*
 * The ordinal is the value passed on, so reordering the constants changes which preset each value
 * selects.
 */
package com.alvaza.recorder.api;

/**
 * Voice-changer presets of the recorder; the encoder takes a preset by its ordinal.
 */
public enum AudioFilter {
    NONE, MALE, FEMALE, CHILD, ROBOT, ECHO
}
