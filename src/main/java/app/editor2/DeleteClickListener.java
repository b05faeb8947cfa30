package app.editor2;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

import app.download.sticker.ExtAdapter;
import app.editor.model.MediaItem3;
import app.editor.resource.ResourceManager;

/**
 * MediaListOwner 删除媒体的对话框确认监听器。
 *
 * <p>功能：
 * <ul>
 *   <li>关闭确认弹窗</li>
 *   <li>调用 {@link File#delete()} 删除本地文件</li>
 *   <li>调用 {@link ResourceManager#removeResource(int)} 移除记录</li>
 *   <li>通过 {@link ExtAdapter#getItems()} 重新筛选列表项，
 *       跳过路径与被删除文件相同的媒体条目，
 *       重建每个条目的 {@code index} 并重新加入列表</li>
 *   <li>通过 {@link MediaListOwner#handler} 发送消息触发UI刷新</li>
 * </ul></p>
 *
 * @see DismissClickListener (取消删除)
 */
public class DeleteClickListener implements DialogInterface.OnClickListener {

    public final MediaListOwner owner;

    /**
     * @param owner 所属宿主 Fragment，用于访问 ExtAdapter / handler
     * @param item  待删除的媒体
     */
    public DeleteClickListener(MediaListOwner owner,MediaItem3 item) {
        this.owner = owner;
        this.item = item;
            }
    public final MediaItem3 item;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        owner.adapter.stopMusic();
        final String path = item.path;

            try {
                // File.delete returns false rather than throwing when the file is missing. The
                // resource record is removed either way.
                new File(path).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        ResourceManager.getInstance().remove(item.id);

        ArrayList<ExtAdapter.ExtItem> newItems = owner.adapter.getItems();
        owner.items.clear();
        int size = newItems.size();
        owner.adapter.resetList();
        // With fewer than three items none is skipped. When item 2 has viewType 1, entries
        // before index 2 are skipped.
        int itemViewType = size > 2 ? newItems.get(2).type : -1;
        int startIndex = 0;
        if(
               itemViewType == 1){
            startIndex = 2;
        }

        int index = 0;
        for (int i = startIndex; i < size; i++) {
            ExtAdapter.ExtItem item = newItems.get(i);
            // Keeps non-media items and media whose path differs from the deleted one. Indices are
            // renumbered from 0 with no gaps: kept items 0, 2, 3 become 0, 1, 2.
            if (item.type != 0 || !item.music.media.path.equals(path)) {
                item.index = index++;
                if (owner.adapter != null && owner.adapter.dataList != null) {
                    owner.adapter.dataList.add(item);
                }
                owner.items.add(item);
            }
        }

        // The same message 2 that MediaLoadTask sends after building the list.
        owner.handler.sendEmptyMessage(2);
    }
}
