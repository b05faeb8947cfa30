/*
 * Confirms deletion of a local music track. It stops the adapter's music, deletes the file and
 * removes the entry from ResourceManager. It then rebuilds the fragment's items from the adapter's
 * earlier items, leaving out type-0 entries for the deleted path and renumbering the rest from 0.
 * Each kept item also goes into the adapter's dataList after resetList, and message 2 to the
 * fragment's handler shows the result.
 */
package app.editor2;

import android.content.DialogInterface;

import app.download.sticker.ExtAdapter;
import app.download.sticker.ExtAdapter.ExtItem;
import app.editor.model.MediaItem3;
import app.editor.resource.ResourceManager;

import java.io.File;
import java.util.ArrayList;

public class DeleteMusicListener implements DialogInterface.OnClickListener {

    public final LocalMusicFragment owner;
    public final MediaItem3 media;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        LocalMusicFragment fragment = owner;
        MediaItem3 item = media;
        ExtAdapter adapter = fragment.adapter;
        adapter.stopMusic();
        String musicPath = item.path;
        // The list is rebuilt whether or not the file was deleted.
        try {
            File file = new File(musicPath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResourceManager.getInstance().remove(item.id);
        ArrayList<ExtItem> listDatas = adapter.getItems();
        fragment.items.clear();
        int itemCount = listDatas.size();
        int tempIndex = 0;
        adapter.resetList();
        // When entry 2 has type 1, the first two entries are skipped.
        int itemStartIndex = itemCount > 2 && 1 == listDatas.get(2).type ? 2 : 0;
        for (int j = itemStartIndex; j < itemCount; j++) {
            ExtItem data = listDatas.get(j);
            // Entries for the deleted path are skipped; the rest keep their order with consecutive
            // indices, so deleting the second of three tracks renumbers the third to 1.
            if (data.type == 0 && data.music.media.path.equals(musicPath)) {
            } else {
                int index = tempIndex;
                data.index = index;
                ExtAdapter current = fragment.adapter;
                if (current != null) {
                    ArrayList<ExtItem> pending = current.dataList;
                    if (pending != null) {
                        pending.add(data);
                    }
                }
                fragment.items.add(data);
                tempIndex++;
            }
        }
        // Message 2 lets the fragment's handler push the rebuilt items to the adapter.
        fragment.handler.sendEmptyMessage(2);
    }

    public DeleteMusicListener(LocalMusicFragment fragment, MediaItem3 item) {
        owner = fragment;
        media = item;
    }

}
