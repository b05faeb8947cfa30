/*
 * Handles the download callbacks for one media item whose downloaded file should become the item's
 * folder. On finish it deletes the existing folder and renames the downloaded file into its place.
 * If that works, it refreshes the item, posts message 2002 with the position to the owner's
 * handler and drops the URL from the owner's downloading list. If the rename fails, it takes the
 * cancel path instead, which drops the URL and posts 2003. Progress callbacks update the progress
 * bar found in the owner's host view.
 */
package app.download.sticker;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.lib.utils.FileUtils;
import com.dordavia.ui.CircleProgressBarView;

import app.editor.model.MediaItem3;
import app.editor.util.TimeUtil;

import java.io.File;

public class ItemDownloadListener implements IDownFileListener {
    public final ExtAdapter owner;
    public final MediaItem3 item;
    public final int position;

    @Override
    public void Finished(long id, String savePath) {
        File folder = new File(item.folderPath);
        File zip = new File(savePath);
        // Clears whatever sits at the folder path first, so the renamed file can take that path.
        FileUtils.deleteAll(folder);
        if (zip.renameTo(folder)) {
            if (owner.handler != null) {
                // The item is refreshed before message 2002 is posted, so the handler reads the
                // item's new state.
                item.refresh();
                owner.handler.obtainMessage(2002, position)
                        .sendToTarget();
            }
            if (owner.downloadingList != null) {
                owner.downloadingList.remove(item.url);
            }
        } else {
            // A failed rename is reported as a cancel, so the URL is still removed and the handler
            // gets 2003 instead of 2002.
            Canceled(id);
        }
    }

    @Override
    public void Canceled(long id) {
        if (owner.downloadingList != null) {
            owner.downloadingList.remove(item.url);
        }
        if (owner.handler != null) {
            owner.handler.obtainMessage(2003, position)
                    .sendToTarget();
        }

    }

    @Override
    public void onProgress(long id, int process) {
        // Progress is shown only while the owner has a handler and a host view that holds the bar.
        if (owner.handler != null) {
            View view = owner.getHostView();
            if (view != null) {
                StringBuilder formatBuilder = TimeUtil.formatBuilder;
                CircleProgressBarView progressBar = view.findViewById(R.id.music_pbar);
                if (progressBar != null) {
                    progressBar.setProgress(process);
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public ItemDownloadListener(ExtAdapter owner, MediaItem3 item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }
}
