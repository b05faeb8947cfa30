/*
 * A single-method callback that receives a Context and returns nothing.
 */
package app.listener;

import android.content.Context;

/** Told by ExportNotifier.notifyAction, on the main thread. */
public interface ActionCallback {
    void onAction(Context context);
}
