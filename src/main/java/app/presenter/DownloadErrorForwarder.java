/*
 * Passes download errors on to the presenter's listener while that listener is still alive. The
 * model's detail value is replaced with a fixed download-failed message resource.
 */
package app.presenter;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.callback.DownloadCallback;
import app.editor.mvp.model.DownloadManager;

public class DownloadErrorForwarder implements DownloadManager.DownloadErrorListener {
    public final DownloadPresenter presenter;

    public DownloadErrorForwarder(DownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDownloadError(int code, int detail) {
        if (presenter.hasListener()) {
            ((DownloadCallback) presenter.listener.get()).onError(code, R.string.download_failed);
        }
    }
}
