/*
 * Presenter for download views. It holds its callback weakly and owns an HTTP download manager
 * whose tracked downloads it can cancel together.
 */
package app.presenter;

import android.content.Context;

import com.alvaza.base.downfile.utils.DownLoadUtils;

import app.callback.DownloadCallback;
import app.editor.mvp.model.DownloadManager;
import app.editor.mvp.model.HttpDownloadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DownloadPresenter<E> extends WeakHolder<DownloadCallback> {

    public DownloadManager downloadManager;

    public DownloadPresenter(Context context) {
        downloadManager = new HttpDownloadManager(context);
    }

    /**
     * Acts only while a listener is alive. It cancels each DownLoadUtils held in the manager's
     * Long-keyed map, then empties the map, so a repeated call finds nothing to cancel.
     */
    public void cancelAll() {
        if (hasListener()) {
            HttpDownloadManager manager = (HttpDownloadManager) this.downloadManager;
            HashMap<Long, DownLoadUtils> downloads = manager.downloads;
            if (downloads != null && downloads.size() > 0) {
                Set<Map.Entry<Long, DownLoadUtils>> entries = manager.downloads.entrySet();
                if (entries != null) {
                    for (Map.Entry<Long, DownLoadUtils> entry : entries) {
                        entry.getValue().setCancel();
                    }
                }
                manager.downloads.clear();
            }
        }
    }

}
