/*
 * Carries the listener, item, id and position of a finished "定格" download to its FreezeEffectTask.
 * It then posts the result to the adapter's handler as a PostDownloadTask, so applyEffect runs on
 * that handler's thread unless the activity is destroyed.
 */
package app.download.sticker;

import android.app.Activity;

import app.editor.model.EffectItem;

public class DownloadResultCallback implements EffectFilterAdapter.ResultListener {
    public final DownloadListener outer;
    public final EffectItem item;
    public final long id;
    public final int position;

    public DownloadResultCallback(DownloadListener downloadListener, EffectItem effectItem, long id, int position) {
        this.outer = downloadListener;
        this.item = effectItem;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onResult(String result) {
        if (!((Activity) outer.adapter.context).isDestroyed()) {
            outer.adapter.handler.post(new PostDownloadTask(this, result));
        }
    }
}
