/*
 * Opens the system chooser to share the video at activity.videoPath as video/mp4. The subject is
 * the app name and the text is share_msg plus a store address.
 */
package app.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.VideoPreviewActivity;

import java.io.File;

public class ShareVideoListener implements View.OnClickListener {
    public final VideoPreviewActivity activity;

    public ShareVideoListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Start share video options

        File shareVideo = new File(activity.videoPath);
        Uri uri = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", shareVideo);
        } else {
            uri = Uri.parse("file://" + activity.videoPath);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_msg) + "\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }
}
