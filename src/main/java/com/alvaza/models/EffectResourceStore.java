/*
 * Callback pair through which an effect's opaque data object is read and replaced.
 */
package com.alvaza.models;

/**
 * Data an effect carries along (for example the state of an effect generator). EffectResource
 * hands getData/setData on to the store it was given.
 */
public interface EffectResourceStore {
    Object getData();

    void setData(Object data);
}
