// Stands in for the SDK's standalone GL camera previewer, which needs a device camera and GPU.
package com.alvaza.recorder;

import com.alvaza.recorder.api.ICameraPreviewer;

/**
 * A camera preview without recording.
 */
public class CameraPreviewer implements ICameraPreviewer {
}
