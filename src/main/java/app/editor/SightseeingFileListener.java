/*
 * Ties the SightseeingHelper callback type to a SightseeingFileActivity by keeping a final
 * reference to it.
 */
package app.editor;

import com.dordavia.SightseeingFileActivity;

import app.editor.util.SightseeingHelper;

public class SightseeingFileListener implements SightseeingHelper.SightseeingCallback {
    public final SightseeingFileActivity activity;

    public SightseeingFileListener(SightseeingFileActivity activity) {
        this.activity = activity;
    }
}
