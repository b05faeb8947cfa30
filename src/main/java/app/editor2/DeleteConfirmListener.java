package app.editor2;

import android.content.DialogInterface;

import app.editor.manager.ResourceManager;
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
        // The dialog closes before anything else runs, so it is gone even if the steps below fail.
        dialog.dismiss();
        FilterManagerFragment owner = this.dialogOwner;
        MediaItem3 mi = this.fileItem;
        owner.adapter.beginUpdate();
        String path = mi.path;
        // A failed delete is only logged or ignored. The resource entry is removed either way.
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
        owner.itemList.clear();

        int total = itemlist.size();
        owner.adapter.clearItems();
        // Reads index 2 unconditionally, so the adapter must hold at least three items. When that
        // item has type 1, the first two entries are skipped.
        ExtAdapter.ExtItem itHead = itemlist.get(2);
        boolean hastute = itHead.type == 1;
        int index = 0;
        if (hastute) {
            index = 2;
        }
        int count = 0;
        for (int i = index; i < total; i++) {
            item = itemlist.get(i);
            // Keeps every item whose type is not 0, and type-0 items only when their path differs
            // from the deleted one. Kept items are renumbered from 0.
            if (item.type != 0
                    || !item.data.media.path.equals(path)) {
                // 过滤掉不要的数据
                item.position = (count++);
                if (owner.adapter.displayItems != null) {
                    owner.adapter.displayItems.add(item);
                }
                owner.itemList.add(item);
            }
        }

        // Sent only after both lists have been rebuilt.
        owner.handler.sendEmptyMessage(2);


    }
}
