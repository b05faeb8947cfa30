/*
 * Resets the filter panel's values when its dialog button is pressed; the toning reset dialog uses
 * it as the confirm button.
 */
package app.editor2;

import android.content.DialogInterface;

public class ResetCancelListener implements DialogInterface.OnClickListener {
    public final FilterConfigFragment panel;

    public ResetCancelListener(FilterConfigFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        panel.resetValues();
    }
}
