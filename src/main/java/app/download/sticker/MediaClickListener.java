/*
 * Preview-frame click handler that stores its fixed position in the static
 * SelectMediaActivity.markedIndex, then notifies the owning MediaGridAdapter2 so its items redraw
 * their highlight against the new index.
 */
package app.download.sticker;

import android.view.View;

import com.dordavia.SelectMediaActivity;

public class MediaClickListener implements View.OnClickListener {

    public final int position;
    public final MediaGridAdapter2 owner;

    public MediaClickListener(final MediaGridAdapter2 owner, final int position) {
        this.owner=owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SelectMediaActivity.markedIndex = position;
        owner.notifyDataSetChanged();

    }

}
