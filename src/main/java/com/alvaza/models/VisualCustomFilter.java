/*
 * Wraps a fragment shader source string, kept unchanged, and returns that same string from
 * getFilterInternl for the renderer; nothing here checks the shader.
 */
package com.alvaza.models;

/**
 * A filter the app defines itself: a GLSL fragment shader run over the picture. Registered with
 * AlvaZa.registerCustomFilter or VirtualVideoView.registerCustomFilter, it gets a filter id.
 */
public class VisualCustomFilter {
    private final String fragmentShader;

    public VisualCustomFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /**
     * The filter as the renderer registers it: the shader source.
     */
    public String getFilterInternl() {
        return fragmentShader;
    }
}
