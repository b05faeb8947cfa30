/*
 * Runs on the adapter's handler and applies a freshly downloaded "定格" effect with its freeze
 * result. It reuses the listener's timeline flag and view, and writes the effect's database row
 * because updateView is true.
 */
package app.download.sticker;

public class PostDownloadTask implements Runnable {
    private final DownloadResultCallback callback;
    private final String result;

    public PostDownloadTask(DownloadResultCallback downloadResultCallback, String result) {
        this.callback = downloadResultCallback;
        this.result = result;
    }

    @Override
    public void run() {
        DownloadResultCallback callback = this.callback;
        DownloadListener outerClass = callback.outer;
        EffectFilterAdapter.applyEffect(outerClass.adapter,
                callback.item, outerClass.flag, callback.id, outerClass.view, callback.position, result, true);
    }
}
