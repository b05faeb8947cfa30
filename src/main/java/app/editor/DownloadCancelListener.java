/*
 * Reacts to the template download dialog being cancelled by flagging the activity, letting the
 * screen sleep again and telling any running downloader to stop.
 */
package app.editor;

import android.content.DialogInterface;
import android.view.WindowManager;

import com.dordavia.AEDetailActivity;

/**
 * The user cancelled the template download dialog: stops the download, marked as the user's
 * cancel (downloading = true) so AEDownloadListener shows no failure.
 */
public class DownloadCancelListener implements DialogInterface.OnCancelListener {
    public final AEDetailActivity activity;

    public DownloadCancelListener(AEDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.downloading = true;
        // Clearing the keep-screen-on flag lets the display time out again now that no download is
        // running.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When no downloader has been assigned yet, there is nothing to stop and only the flag and
        // the window change.
        if (activity.downloader != null) {
            activity.downloader.setCancel();
        }
    }
}
