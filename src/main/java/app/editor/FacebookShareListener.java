/*
 * Click handler that checks the package with isInstalled and asks the media scanner to index
 * activity.videoPath. Only inside the scan callback does it build and send an ACTION_SEND intent
 * aimed at that package, carrying the scanned Uri.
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
 * Shares the video at activity.videoPath with Facebook after the media scanner has indexed it and returned
 * a Uri.
 */
public class FacebookShareListener implements View.OnClickListener {
  public final VideoPreviewActivity activity;

  public FacebookShareListener(VideoPreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // When isInstalled returns false for the package, no scan runs and only a toast is shown.
    if (activity.isInstalled("com.facebook.katana")) {
      MediaScannerConnection.scanFile(activity, new String[]{activity.videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {

        @Override
        public void onScanCompleted(String path, Uri uri) {
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          // The subject is the app name, and the text is share_msg, a blank line, and a store
          // address built from getPackageName().
          shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
          shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_msg) + "\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
          shareIntent.setType("video/*");
          shareIntent.setPackage("com.facebook.katana");
          // onScanCompleted receives a null Uri when the scan fails, and that value goes into
          // EXTRA_STREAM unchanged.
          shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
          // FLAG_ACTIVITY_NEW_DOCUMENT opens the target as its own entry in recents, not inside
          // this app's task.
          shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
          try {
            activity.startActivity(shareIntent);
          } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
          }
        }
      });
    } else {
      Toast.makeText(activity.getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
    }
  }
}
