/*
 * Adapts the generic EditorCallback calls to app-facing names. An implementer writes only the five
 * abstract methods, and the defaults route each EditorCallback call to exactly one of them. All
 * context and number arguments pass through unchanged.
 */
package app.editor.callback;

import android.content.Context;

import app.listener.EditorCallback;

/**
 * What the SDK asks of the app: progress, a dialog to open, or the app's own album to show.
 * It is the EditorCallback that ExportNotifier relays to, under the SDK's names: values are
 * progress, a result is a legacy event, a status opens the dialog, an event the video album and
 * onDetached (sent when the custom album is used to add media) the image album.
 */
public interface MessageListener extends EditorCallback {
    void onProgressChanged(Context context, int id, float current, float total);

    @Deprecated
    void onLegacyEvent(Context context, int id, String message);

    void onOpenDialog(Context context, int id);

    void onVideoAlbumClick(Context context);

    void onImageAlbumClick(Context context);

    @Override
    default void onValues(Context context, int type, float first, float second) {
        // type becomes the id, and first and second become current and total: onValues(ctx, 3,
        // 40f, 100f) arrives as onProgressChanged(ctx, 3, 40f, 100f).
        onProgressChanged(context, type, first, second);
    }

    @Override
    default void onResult(Context context, int type, String path) {
        onLegacyEvent(context, type, path);
    }

    @Override
    default void onStatus(Context context, int status) {
        // The status number is passed on unchanged as the dialog id.
        onOpenDialog(context, status);
    }

    @Override
    default void onEvent(Context context) {
        onVideoAlbumClick(context);
    }

    @Override
    default void onDetached(Context context) {
        // onDetached carries no media kind, so it goes to the image album, while onEvent goes to
        // the video album.
        onImageAlbumClick(context);
    }
}
