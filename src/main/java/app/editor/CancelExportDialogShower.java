/*
 * Runs when the user asks to cancel from the export progress dialog. It shows a confirmation whose
 * No button does nothing and whose Yes button cancels the progress dialog. The confirmation is
 * stored in progressListener.exitDialog so that onExportEnd can dismiss it if the export ends
 * first.
 */
package app.editor;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import app.dialog.ui.ExportProgressDialog.CancelListener;
import app.utils.DialogUtils;

public class CancelExportDialogShower implements CancelListener {
    public final ExportProgressListener progressListener;

    public CancelExportDialogShower(ExportProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onCancel() {
        VideoExporter exporter = progressListener.exporter;
        progressListener.exitDialog = DialogUtils.showConfirmDialog(exporter.activity,
                "",
                VideoExporter.getString(exporter, R.string.cancel_export),
                VideoExporter.getString(progressListener.exporter, R.string.no),
                new NoOpClickListener(this),
                VideoExporter.getString(progressListener.exporter, R.string.yes),
                new CancelDialogClickListener(this));
    }
}
