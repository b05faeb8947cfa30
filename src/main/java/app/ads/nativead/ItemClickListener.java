/*
 * Click handler bound to one list row that asks the adapter to play the video at the position
 * captured when the handler was built; the stored holder is not read by onClick.
 */
package app.ads.nativead;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;
    public final VideoListAdapter.VideoViewHolder holder;

    public ItemClickListener(VideoListAdapter adapter, int position, VideoListAdapter.VideoViewHolder holder) {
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
