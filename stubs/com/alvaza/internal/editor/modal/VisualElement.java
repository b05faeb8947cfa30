// Stands in for the native renderer's visual-object contract.
package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * An editor object that is drawn in a rectangle of the output.
 */
public interface VisualElement {

    /** Fixes the object's placement for an output of the given size. */
    void applyOutputRectangle(int outputWidth, int outputHeight, EnhanceVideoEditor editor);

    /** The aspect ratio the object is shown with on a screen of the given ratio. */
    float getDisAspectRatio(float screenRatio);
}
