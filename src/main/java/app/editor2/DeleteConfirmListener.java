/*
 * Handles the confirming button of a delete dialog for one media file. It closes the dialog, stops
 * playback in the owner's adapter, deletes the file on disk and drops its id from ResourceManager.
 * Then it rebuilds the owner's items and the adapter's data list from the adapter's previous
 * items, leaving out type 0 entries whose music path is the deleted file and renumbering the rest,
 * and posts message 2 to the owner's handler.
 */
package app.editor2;

import android.content.DialogInterface;

import app.editor.resource.ResourceManager;
import app.editor.model.MediaItem3;
import app.download.sticker.ExtAdapter;

import java.io.File;
import java.util.ArrayList;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final FilterManagerFragment dialogOwner;
    public final MediaItem3 fileItem;

    public DeleteConfirmListener(FilterManagerFragment dialogOwner, MediaItem3 fileItem) {
        this.dialogOwner = dialogOwner;
        this.fileItem = fileItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FilterManagerFragment owner = this.dialogOwner;
        MediaItem3 mi = this.fileItem;
        owner.adapter.stopMusic();
        String path = mi.path;
        try {
            File f = new File(path);
            f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResourceManager.getInstance().remove(mi.id);

        // 刷新列表
        ArrayList<ExtAdapter.ExtItem> itemlist = owner.adapter.getItems();
        ExtAdapter.ExtItem item = null;
        owner.items.clear();

        int total = itemlist.size();
        // itemlist was read above, before resetList runs, and the loop below rebuilds both lists
        // from it.
        owner.adapter.resetList();
        // When item 2 has type 1, the first two entries are skipped.
        ExtAdapter.ExtItem itHead = total > 2 ? itemlist.get(2) : null;
        boolean hastute = itHead != null && itHead.type == 1;
        int index = 0;
        if (hastute) {
            index = 2;
        }
        int count = 0;
        for (int i = index; i < total; i++) {
            item = itemlist.get(i);
            // Entries of other types are kept without touching item.music because the check
            // short-circuits. Example: deleted type 0, then type 1, then type 0 with another path
            // gives the last two indexes 0 and 1.
            if (item.type != 0
                    || !item.music.media.path.equals(path)) {
                // 过滤掉不要的数据
                item.index = (count++);
                if (owner.adapter.dataList != null) {
                    owner.adapter.dataList.add(item);
                }
                owner.items.add(item);
            }
        }

        owner.handler.sendEmptyMessage(2);


    }
}
