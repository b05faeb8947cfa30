/*
 * An immutable holder of a layer's key, fixed at construction.
 */
package com.alvaza.utils.internal;

/**
 * A template image layer handed to the renderer, known by the ref id of the asset it draws.
 */
public class LayerAsset {
    private final String key;

    public LayerAsset(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
