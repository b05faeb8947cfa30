// Stands in for the SDK's standalone camera previewer API (backed by the GL camera core, which
// can't be had here): it has no members any caller uses.
package com.alvaza.recorder.api;

/**
 * A camera preview without recording.
 */
public interface ICameraPreviewer {
}
