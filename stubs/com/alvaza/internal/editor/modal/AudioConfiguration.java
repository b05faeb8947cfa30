// Stands in for the native renderer's audio encoder settings.
package com.alvaza.internal.editor.modal;

/**
 * Audio encoder settings handed to EnhanceVideoEditor.save; the stand-in encoder keeps the
 * source's audio as it is, so there is nothing to set.
 */
public class AudioConfiguration {
}
