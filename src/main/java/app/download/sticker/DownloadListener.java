/*
 * Handles the progress, finish, failure and cancel callbacks of one effect download started by
 * EffectFilterAdapter.downloadEffect. It treats the id it receives as the adapter position, which
 * is also the key downloadEffect uses in the adapter's downloaders map. Progress goes to the
 * adapter's shared progress ring. On finish, the archive is unzipped into the download directory
 * and the folder is stored on the item. The effect is then applied directly, or, for type "定格",
 * through a background FreezeEffectTask whose ResultListener is a DownloadResultCallback. The
 * finish, failure and cancel callbacks each drop the map entry, so the same row can be downloaded
 * again.
 */
package app.download.sticker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import app.editor.model.EffectItem;
import app.editor.util.PathUtils;
import app.editor.util.TimeUtil;

import java.io.IOException;

public class DownloadListener implements IDownListener {
    public final EffectFilterAdapter adapter;
    public final Context context;
    /**
     * True for the long-press path, where the effect goes onto the timeline after it is applied
     * rather than just being selected; it is passed to applyEffect as its flag.
     */
    public final boolean flag;
    /**
     * The pressed or tapped icon. applyEffect hands it on to addEffectToTimeline for the blink
     * animation and highlight.
     */
    public final View view;

    public DownloadListener(EffectFilterAdapter effectFilterAdapter, Context context, boolean addToTimeline, View view) {
        this.adapter = effectFilterAdapter;
        this.context = context;
        this.flag = addToTimeline;
        this.view = view;
    }

    @Override
    public void onProgress(long goodsIndex, int progress) {
        if (adapter.attached) {
            adapter.updateProgress((int) goodsIndex, progress);
        }
    }

    @Override
    @TargetApi(17)
    public void Finished(final long id, final String archivePath) {
        // This runs before the attached check, so a detached adapter still forgets the finished
        // download and a later press can start a fresh one.
        if (adapter.downloaders != null) {
            adapter.downloaders.remove((int) id);
        }
        // adapter.context must be an Activity or this cast throws. Nothing is unzipped or applied
        // once the list is detached or the activity is destroyed.
        if (adapter.attached && !((Activity) adapter.context).isDestroyed()) {
            try {
                // unzip returns the folder path kept as the item's localPath. ClickListener and
                // LongPressTask test that path to skip downloading.
                final String folder = FileUtils.unzip(archivePath, PathUtils.downloadDir);
                final int position = (int) id;
                EffectItem item = adapter.getItem(position);
                if (item != null) {
                    item.localPath = folder;
                    if (TextUtils.equals(item.type, "定格")) {
                        ThreadPoolUtils.executeEx(new FreezeEffectTask(adapter,
                                new DownloadResultCallback(this, item, id, position)));
                    } else {
                        // With a null result and updateView true, the effect is registered without
                        // a freeze result and its row in the effectinfo table is rewritten.
                        EffectFilterAdapter.applyEffect(adapter, item, flag, id, view, position, null, true);
                    }
                }
            } catch (IOException e) {
                // If unzipping fails, the item's localPath is left as it was and nothing is
                // applied.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(long goodsIndex, int errorCode) {
        int position = (int) goodsIndex;
        if (adapter.attached) {
            // Selects the failed row with progress 0, so its ring draws empty after the refresh.
            adapter.selectedPosition = position;
            adapter.progress = 0;
            adapter.notifyDataSetChanged();
            TimeUtil.showToast(adapter.context,
                    R.string.please_check_network);
            if (errorCode == -1) {
                TimeUtil.showToast(context, R.string.please_check_network);
            }
        }
        if (adapter.downloaders != null) {
            adapter.downloaders.remove(position);
        }
    }

    @Override
    public void Canceled(long id) {
        String tag = adapter.TAG;
        if (adapter.attached) {
            adapter.selectedPosition = (int) id;
            adapter.progress = 0;
            adapter.notifyDataSetChanged();
            TimeUtil.showToast(adapter.context,
                    R.string.please_check_network);
        }
        if (adapter.downloaders != null) {
            adapter.downloaders.remove((int) id);
        }
    }
}
