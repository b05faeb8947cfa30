/*
 * Marks the export as cancelled when its progress dialog is cancelled, so
 * ExportProgressListener.onExporting returns false on its next call.
 */
package app.editor;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final ExportProgressListener progressListener;

    public CancelDialogListener(ExportProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        progressListener.cancelled = true;
    }
}
