/*
 * Yes button of the cancel-export confirmation: it cancels the export progress dialog, whose
 * cancel listener then sets the flag that stops the export.
 */
package app.editor;

import android.app.Dialog;
import android.content.DialogInterface;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final CancelExportDialogShower shower;

    public CancelDialogClickListener(CancelExportDialogShower shower) {
        this.shower = shower;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Dialog progressDialog = shower.progressListener.progressDialog;
        // Nothing happens if the export already ended and cleared the dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
}
