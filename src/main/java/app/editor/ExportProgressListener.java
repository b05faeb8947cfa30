/*
 * Drives the export UI for a VideoExporter run. onExportStart shows a progress dialog and keeps
 * the screen on. onExporting updates the dialog and returns false once the user has cancelled.
 * onExportEnd releases the VirtualVideo, removes the dialogs and the watermark file, then either
 * returns the output to the caller or reports the failure. The cancelled flag is shared with
 * CancelDialogListener, and the dialogs are shared with CancelExportDialogShower and
 * CancelDialogClickListener.
 */
package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;

import java.io.File;

import app.ads.AppConfig2;
import app.dialog.ui.ExportProgressDialog;
import app.utils.DialogUtils;

public class ExportProgressListener implements ExportListener {
    public final VideoExporter exporter;
    public ExportProgressDialog progressDialog = null;
    public Dialog exitDialog = null;
    /**
     * Set by CancelDialogListener and reset at each export start; read in onExporting.
     */
    public boolean cancelled = false;
    public FirebaseAnalytics analytics;

    public ExportProgressListener(VideoExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void onExportEnd(int result) {
        if (exporter.virtualVideo != null) {
            exporter.virtualVideo.release();
            exporter.virtualVideo = null;
        }

        exporter.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Dialogs are dismissed only while the activity is not finishing; otherwise their
        // references stay set.
        if (!exporter.activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog.cancel();
                exitDialog = null;
            }
        }
        // The watermark file built in exportVideo is removed whatever the result.
        if (!TextUtils.isEmpty(exporter.watermarkFile)) {
            try {
                (new File(exporter.watermarkFile)).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            exporter.watermarkFile = null;
        }

        // Any result at or above RESULT_SUCCESS counts as success.
        if (result >= VirtualVideo.RESULT_SUCCESS) {
            Activity activity = exporter.activity;
            String successPath = exporter.outputPath;
            Toast.makeText(activity, "Video Save Successfully", Toast.LENGTH_SHORT).show();
            FirebaseAnalytics.getInstance(exporter.activity).logEvent("video_save_complete", new Bundle());
            // The path reaches listeners through ExportNotifier (what 1) and the caller through
            // the edit_result extra, before the activity finishes.
            ExportNotifier.getInstance().notifyLoaded(activity, successPath);
            Intent data = new Intent();
            data.putExtra("edit_result", successPath);
            exporter.activity.setResult(Activity.RESULT_OK, data);
            exporter.activity.finish();
            AppConfig2.selectedIndex = 1;
        } else {
            (new File(exporter.outputPath)).delete();
            // A cancel shows no alert and only calls onCancel when the callback also implements
            // CancelCallback.
            if (result != VirtualVideo.RESULT_EXPORT_CANCEL) {
                if (result == -2002) {
                    String text = VideoExporter.getString(exporter, R.string.export_failed);
                    DialogUtils.showAlert(exporter.activity, "", text, 0);
                    text = VideoExporter.getString(exporter, R.string.export_failed_by_appverify);
                } else {
                    String text = VideoExporter.getString(exporter, R.string.export_failed);
                    // Low disk swaps in the no-free-space text; other failures show the generic
                    // export_failed alert.
                    if (result == VirtualVideo.RESULT_CORE_ERROR_LOW_DISK) {
                        text = VideoExporter.getString(exporter, R.string.export_failed_no_free_space);
                    }

                    DialogUtils.showAlert(exporter.activity, "", text, 0);
                }
            } else if (exporter.callback instanceof VideoExporter.CancelCallback) {
                ((VideoExporter.CancelCallback) exporter.callback).onCancel();
            }
        }
    }

    @Override
    public void onExportStart() {
        analytics = FirebaseAnalytics.getInstance(exporter.activity);
        analytics.logEvent("video_save_start", new Bundle());
        cancelled = false;
        // A dialog already present is reused, so repeated starts do not stack dialogs.
        if (this.progressDialog == null) {
            progressDialog = DialogUtils.showExportDialog(exporter.activity, VideoExporter.getString(exporter, R.string.exporting), false, true, new CancelDialogListener(this));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.cancelListener = new CancelExportDialogShower(this);
        }
        exporter.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onExporting(int current, int total) {
        if (progressDialog != null) {
            // Progress is first set against the previous maximum; then the new total is stored and
            // the dialog's progress is applied again under that maximum.
            progressDialog.updateProgress(current);
            progressDialog.maxProgress = total;
            progressDialog.updateProgress(progressDialog.progress);
        }

        // Returns false once the user has confirmed cancellation, signalling the export to stop.
        return !cancelled;
    }
}
