/*
 * Called by ImageLoader once per load, on success or failure.
 */
package app.editor.util.image.listener;

import app.editor.util.image.LoadResult;

/** Told on the main thread when an image load ends. */
public interface LoadListener {
    void onLoaded(LoadResult r);
}
