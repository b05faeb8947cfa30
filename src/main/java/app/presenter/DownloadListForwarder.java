/*
 * Forwards downloaded item lists from the download model to the presenter's DownloadCallback. The
 * list is dropped once the listener has been collected.
 */
package app.presenter;

import app.editor.mvp.model.DownloadManager;

import app.callback.DownloadCallback;

import java.util.List;

public class DownloadListForwarder implements DownloadManager.DownloadListener {

    public final DownloadPresenter presenter;

    public DownloadListForwarder(DownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemsDownloaded(List list) {
        if (presenter.hasListener()) {
            ((DownloadCallback) presenter.listener.get()).onItemsLoaded(list);
        }
    }
}
