/*
 * Handles a tap on a folder row: the row's text goes into whichever picker title the current
 * layout uses (chosen by AppConfig2.loadCount), then the grid starts filling and the folder list
 * is swapped for the grid at once, without waiting for the load.
 */
package app.editor2;

import android.view.View;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dordavia.SelectMediaActivity;
import com.dordavia.Simple_SelectMediaActivity;

import app.ads.AppConfig2;

/**
 * A folder row of the photo picker: row 0 lists every photo (loadAllBuckets), another row the
 * photos of its bucket (loadBucket on a pool thread); the folder list gives way to the grid and
 * the title shows the folder.
 */
public class FolderClickListener implements View.OnClickListener {
    public final PhotoPickerFragment fragment;
    public final int position;

    public FolderClickListener(PhotoPickerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final PhotoPickerFragment f = fragment;
        (AppConfig2.loadCount == 1 ? Simple_SelectMediaActivity.titleText : SelectMediaActivity.pickerTitle)
                .setText((CharSequence) f.folderIds.get(position));
        if (position == 0) {
            f.loadAllBuckets(false);
        } else {
            final String id = f.folderNames.get(position);
            ThreadPoolUtils.executeEx(() -> {
                // On the pool thread, paused is reset and the old photos are cleared under the
                // fragment's lock before loadBucket refills photoItems; the lock is released
                // before loading starts.
                synchronized (f) {
                    f.paused = false;
                    f.photoItems.clear();
                }
                f.loadBucket(id);
            });
        }
        f.folderList.setVisibility(View.GONE);
        f.gridView.setVisibility(View.VISIBLE);
    }
}
