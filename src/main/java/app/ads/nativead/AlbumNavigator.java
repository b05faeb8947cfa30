/*
 * Supplies one MessageListener that opens screens of the app from callbacks: it opens a dialog
 * screen, or the album screen pointed at the device's video or image collection through the
 * intent's data URI. Progress and legacy-message callbacks are accepted but do nothing. The
 * listener is created with the AlbumNavigator, and getNavigationListener returns that same
 * instance on every call.
 */
package app.ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import app.editor.callback.MessageListener;

import com.ixmenex.videomaker.videoeditor.bibu.DialogActivity;
import com.ixmenex.videomaker.videoeditor.bibu.PhotooAlbumActivity;

public class AlbumNavigator {

    /**
     * Field initialiser, so each AlbumNavigator owns exactly one anonymous listener, shared by
     * everyone who asks for it.
     */
    public MessageListener navigationListener = new MessageListener() {
        @Override
        public void onProgressChanged(Context context, int id, float current, float total) {
        }

        @Override
        @Deprecated
        public void onLegacyEvent(Context context, int id, String message) {
        }

        @Override
        public void onOpenDialog(Context context, int id) {
            context.startActivity(new Intent(context, DialogActivity.class));
        }

        @Override
        public void onVideoAlbumClick(Context context) {
            Intent intent = new Intent(context, PhotooAlbumActivity.class);
            // The data URI is the only difference from the image path below; the same album
            // activity reads it to decide which external collection to show.
            intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            context.startActivity(intent);
        }

        @Override
        public void onImageAlbumClick(Context context) {
            Intent intent = new Intent(context, PhotooAlbumActivity.class);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            context.startActivity(intent);
        }

    };

    public MessageListener getNavigationListener() {
        return navigationListener;
    }

}
