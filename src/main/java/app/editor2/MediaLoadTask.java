/*
 * Rebuilds the owner's media list from its media store. One header entry (type 1, titled with the
 * root path) comes first, followed by one type-0 entry per stored record whose file still exists.
 * Records for missing files are removed from the store and its path map. Every entry goes into the
 * owner's items and, when present, the adapter's data list. Message 2 is then sent to the owner's
 * handler.
 */
package app.editor2;

import java.io.File;

import app.download.sticker.ExtAdapter;
import app.editor.model.MediaItem3;
import app.editor.model.MediaRecord;
import app.editor.model.MusicItem;

public class MediaLoadTask implements Runnable {

    public final MediaListOwner owner;

    public MediaLoadTask(MediaListOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MediaListOwner fragment = owner;
        /*
         * 加载本地媒体记录，移除文件已不存在的记录
         */
        fragment.sectionType = 0;
        fragment.nextIndex = 0;
        fragment.sectionType = 1;
        fragment.sectionType = 2;
        ExtAdapter.ExtItem item = new ExtAdapter.ExtItem();
        item.music = null;
        item.type = 1;
        item.title = fragment.rootPath;
        item.section = fragment.sectionType;
        item.index = fragment.nextIndex++;
        item.status = 2;
        if (fragment.adapter != null && fragment.adapter.dataList != null) {
            fragment.adapter.dataList.add(item);
        }
        fragment.items.add(item);
        fragment.mediaStore.load();
        int size = fragment.mediaStore.size();
        for (int i = 0; i < size; i++) {
            MediaRecord record = fragment.mediaStore.get(i);
            File file = new File(record.path);
            if (!file.exists()) {
                file.delete();
                MediaRecord removed = fragment.mediaStore.remove(i);
                fragment.mediaStore.pathMap.remove(removed.path);
                // Stepping i and size back re-reads the same slot. For example, with 3 records and
                // record 1 missing, the old record 2 moves to slot 1 and is read next.
                i--;
                size--;
                continue;
            }
            MusicItem data = new MusicItem();
            MediaItem3 vmedia = new MediaItem3();
            vmedia.path = record.path;
            vmedia.duration = record.duration();
            vmedia.type = record.type;
            vmedia.size = record.size;
            data.media = vmedia;
            ExtAdapter.ExtItem   extItem = new ExtAdapter.ExtItem();
            extItem.music = data;
            extItem.status = 2;
            extItem.type = 0;
            extItem.section = fragment.sectionType;
            extItem.index = fragment.nextIndex++;
            if (fragment.adapter != null && fragment.adapter.dataList != null) {
                fragment.adapter.dataList.add(extItem);
            }
            fragment.items.add(extItem);
        }
        fragment.handler.sendEmptyMessage(2);
    }
}
