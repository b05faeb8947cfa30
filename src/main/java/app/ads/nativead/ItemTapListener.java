/*
 * Row click handler that passes its captured position to the adapter's playMedia; the holder it
 * keeps is not used when the click is handled.
 */
package app.ads.nativead;

import android.view.View;

public class ItemTapListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;
    public final VideoListAdapter.VideoViewHolder holder;

    public ItemTapListener(VideoListAdapter adapter, int position, VideoListAdapter.VideoViewHolder holder) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.playMedia(this.position);
    }
}
