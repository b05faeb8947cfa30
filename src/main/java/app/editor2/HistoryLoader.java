/*
 * Fills the recent-history section of FilterManagerFragment's list. A header item goes first,
 * followed by one entry for each record from HistoryManager. Every item carries section 3 and the
 * next value of owner.itemIndex, and the owner's handler is sent message 2 once all items are
 * added.
 */
package app.editor2;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.download.sticker.ExtAdapter;
import app.editor.history.HistoryManager;
import app.editor.model.HistoryInfo;
import app.editor.model.MediaItem3;
import app.editor.model.MusicItem;

import java.util.ArrayList;

public class HistoryLoader implements Runnable {
    public final FilterManagerFragment owner;

    @Override
    public void run() {
        // Each run resets the section counter: the header takes index 0 and two history records
        // take 1 and 2, leaving itemIndex at 3.
        owner.typeId = 3;
        owner.itemIndex = 0;
        // The header has type 1, a title and no music; history entries have type 0 and carry a
        // MusicItem.
        ExtAdapter.ExtItem item = new ExtAdapter.ExtItem();
        item.music = null;
        item.type = 1;
        item.title = owner.getString(R.string.history_recently);
        item.status = 3;
        item.section = owner.typeId;
        item.index = owner.itemIndex++;
        if (owner.adapter != null && owner.adapter.dataList != null) {
            owner.adapter.dataList.add(item);
        }
        // Items go to items always, and to the adapter list only when it exists.
        owner.items.add(item);

        // Each record's id, path and name are copied into a MediaItem3, which is wrapped in a
        // MusicItem.
        ArrayList<HistoryInfo> items = HistoryManager.getInstance().getHistoryList();
        for (int i = 0, size = items.size(); i < size; i++) {
            HistoryInfo item2 = items.get(i);
            MusicItem musicItem = new MusicItem();
            MediaItem3 mediaItem = new MediaItem3();
            mediaItem.id = item2.getId();
            mediaItem.path = item2.getPath();
            mediaItem.name = item2.getName();
            musicItem.media = mediaItem;


            ExtAdapter.ExtItem extItem = new ExtAdapter.ExtItem();
            extItem.music = musicItem;
            extItem.status = 3;
            extItem.type = 0;
            extItem.section = owner.typeId;
            extItem.index = owner.itemIndex++;
            if (owner.adapter != null && owner.adapter.dataList != null) {
                owner.adapter.dataList.add(extItem);
            }
            owner.items.add(extItem);
        }
        // Sent once, after the header and every history entry have been added.
        owner.handler.sendEmptyMessage(2);
    }

    public HistoryLoader(FilterManagerFragment owner) {
        this.owner = owner;
    }
}
