/*
 * Five independent callbacks, each given a Context; the int type lets onResult and onValues carry
 * several kinds of result through one method.
 */
package app.listener;

import android.content.Context;

/**
 * What ExportNotifier relays to the host app on the main thread: a result path, a pair of values,
 * a status, an event, or a request to open the app's own album.
 */
public interface EditorCallback {
    void onResult(Context context, int type, String path);

    void onValues(Context context, int type, float first, float second);

    void onStatus(Context context, int status);

    void onEvent(Context context);

    void onDetached(Context context);
}
