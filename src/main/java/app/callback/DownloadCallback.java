/*
 * Listener for download results: loaded items, an error code with a message resource, or a changed
 * track.
 */
package app.callback;

import app.editor.base.BaseListener;
import app.editor.media.MediaTrack;

import java.util.List;

public interface DownloadCallback<E> extends BaseListener {

    void onItemsLoaded(List<E> list);

    void onError(int code, int messageRes);

    void onTrackChanged(int index, MediaTrack mediaObject);
}
