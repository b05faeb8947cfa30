/*
 * No button of the cancel-export confirmation; clicking it does nothing, leaving the export
 * running.
 */
package app.editor;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(CancelExportDialogShower cancelExportDialogShower) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
