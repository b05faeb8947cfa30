/*
 * Shows the recently used music with the same delete and cancel dialogs as the local list. load
 * empties the list and starts HistoryLoader.
 */
package app.editor2;

import android.content.DialogInterface;

import com.alvaza.base.lib.utils.ThreadPoolUtils;

import app.editor.model.MediaItem3;

/**
 * The recently used music (HistoryLoader: a header, then HistoryManager's list, newest first),
 * with the tap and long-press delete of LocalMusicFragment (DeleteConfirmListener, cancel DismissOnClickListener).
 */
public class FilterManagerFragment extends LocalMusicFragment {
    public int typeId;
    public int itemIndex;

    @Override
    public DialogInterface.OnClickListener deleteListener(MediaItem3 media) {
        return new DeleteConfirmListener(this, media);
    }

    @Override
    public DialogInterface.OnClickListener cancelListener() {
        return new DismissOnClickListener(this);
    }

    /** Empties the list and runs HistoryLoader on the pool. */
    @Override
    public void load() {
        // Clearing and the loader's start happen in one post on the handler's thread. The list is
        // therefore empty before HistoryLoader, running on the pool, fills it again.
        handler.post(() -> {
            items.clear();
            adapter.resetList();
            ThreadPoolUtils.execute(new HistoryLoader(this));
        });
    }
}
