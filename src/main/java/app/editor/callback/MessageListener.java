package app.editor.callback;

import android.content.Context;

/**
 * What the SDK asks of the app: progress, a dialog to open, or the app's own album to show.
 */
public interface MessageListener {
    void onProgressChanged(Context context, int id, float current, float total);

    @Deprecated
    void onLegacyEvent(Context context, int id, String message);

    void onOpenDialog(Context context, int id);

    void onVideoAlbumClick(Context context);

    void onImageAlbumClick(Context context);
}
