/*
 * Declares no methods itself, only the two listener types a download reports through: one for a
 * finished list, one for an error.
 */
package app.editor.mvp.model;

import java.util.List;

/** Downloads resource lists and files; reports the lists or an error. */
public interface DownloadManager {

    /** Told when a download fails: an error code and its detail. */
    interface DownloadErrorListener {
        void onDownloadError(int code, int detail);
    }

    /** Told the items of a finished list download. */
    interface DownloadListener {
        void onItemsDownloaded(List list);
    }
}
