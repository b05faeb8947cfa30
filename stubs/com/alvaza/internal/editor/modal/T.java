// Stands in for the native renderer's layer handle.
package com.alvaza.internal.editor.modal;

/**
 * A render layer (a source or a target of an object) known by its id.
 */
public interface T {
    int getId();
}
