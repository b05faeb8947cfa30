// Stands in for the native renderer's engine start.
package com.alvaza.internal.editor.core;

import android.content.Context;

import java.io.File;

/**
 * Starts the editor engine: makes its data folder (the stand-in loads no native library).
 */
public class EditorEngine {

    public static void initialize(Context context, boolean debug, String dataDir) {
        if (dataDir != null) {
            new File(dataDir).mkdirs();
        }
    }
}
