/*
 * Click handler that checks the package with isInstalled and then has the media scanner index
 * activity.videoPath. The share intent is built and started only in the scan callback, carrying
 * the Uri the scan returned.
 */
package app.editor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.VideoPreviewActivity;

/**
 * Shares the video at activity.videoPath with Instagram after the media scanner has indexed it and
 * returned a Uri.
 */
public class InstagramShareListener implements View.OnClickListener {
    public final VideoPreviewActivity activity;

    public InstagramShareListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isInstalled returns false for the package, no scan runs and only a toast is shown.
        if (activity.isInstalled("com.instagram.android")) {
            MediaScannerConnection.scanFile(activity, new String[]{activity.videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The subject is the app name, and the text is share_msg, a blank line, and a
                    // store address built from getPackageName().
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_msg) + "\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    shareIntent.setType("text/plain");
                    shareIntent.setType("video/*");
                    shareIntent.setPackage("com.instagram.android");
                    // onScanCompleted receives a null Uri when the scan fails, and it is put into
                    // EXTRA_STREAM as is.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // FLAG_ACTIVITY_NEW_DOCUMENT opens the target as a separate entry in recents,
                    // not within this app's task.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        activity.startActivity(shareIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(activity, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(activity.getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
        }
    }
}
