/*
 * Reacts to a template download run for AEDetailActivity. Each callback tears down the activity's
 * progress dialog and drops its downloader reference. When the download finishes, the listener
 * loads the downloaded zip and opens it in the given mode. The activity's isActive, paused and
 * downloading flags decide whether a callback still touches the screen.
 */
package app.editor;

import android.view.WindowManager;
import android.widget.Toast;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.downfile.utils.IDownListener;
import com.dordavia.AEDetailActivity;
import app.editor.template.model.AEResource;

import java.io.File;

public class AEDownloadListener implements IDownListener {
    public final AEDetailActivity activity;
    public final AEResource resource;
    /**
     * Passed unchanged to AEDetailActivity.openTemplate once the download is done.
     */
    public final int mode;

    public AEDownloadListener(AEDetailActivity activity, AEResource resource, int mode) {
        this.activity = activity;
        this.resource = resource;
        this.mode = mode;
    }

    @Override
    public void Canceled(long id) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        // Cleared in Canceled, Finished and onFailed alike, so the activity no longer holds this
        // download's downloader.
        activity.downloader = null;
        // Only an active screen not marked as downloading gets the failure toast and loses the
        // keep-screen-on flag.
        if (activity.isActive && !activity.downloading) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.showToast(activity.getString(R.string.download_failed));
        }
    }

    @Override
    public void Finished(long id, String localPath) {
        if (activity.progressDialog != null) {
            // Keep-screen-on is cleared only here, when a dialog was still shown; with no dialog
            // the flag is left as it is.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.progressDialog.setProgress(100);
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Toast.makeText(activity, "Download Successfully..", Toast.LENGTH_SHORT).show();

        activity.downloader = null;
        if (activity.isActive) {
            // The template opens only if the activity is active, the zip at buildZipPath exists
            // and the activity is not paused; otherwise the download ends after the toast.
            File templateFile = new File(AEDetailActivity
                    .buildZipPath(resource));
            if (templateFile.exists()) {
                if (!activity.paused) {
                    AEResource templateInfo = AEDetailActivity.loadTemplate(activity
                            , templateFile.getAbsolutePath()
                            , resource);
                    String message = "=========================" + templateInfo;
                    // isActive is checked again because loadTemplate runs between the first check
                    // and the open.
                    if (activity.isActive) {
                        AEDetailActivity.openTemplate(activity, mode, templateInfo);
                    }
                }
            }
        }
    }

    @Override
    public void onFailed(long id, int errorCode) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        activity.downloader = null;
        // An error code of -1 shows the network toast even when the activity is inactive; other
        // codes toast only for an active activity not marked as downloading.
        if (errorCode == -1) {
            activity.showToast(activity.getString(R.string.please_check_network));
        } else if (activity.isActive) {
            if (!activity.downloading) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                activity.showToast(activity.getString(R.string.download_failed));
            }
        }
    }

    @Override
    public void onProgress(long id, int progress) {
        // Progress is dropped when the dialog is gone or the activity is inactive.
        if (activity.progressDialog != null && activity.isActive) {
            activity.progressDialog.setProgress(progress);
        }
    }
}
