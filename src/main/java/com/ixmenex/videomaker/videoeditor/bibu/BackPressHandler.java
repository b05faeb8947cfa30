/*
 * Sends a back press straight to BackPressManager.handleBack, which finishes the activity resumed
 * last.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

/** The settings screen's name for BackPressManager: back leaves the screen in front. */
public class BackPressHandler {

    public static void handle() {
        BackPressManager.handleBack();
    }
}
