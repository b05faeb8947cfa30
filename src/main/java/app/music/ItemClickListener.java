/*
 * Forwards a click on a song row to the adapter's onSongClick, passing the song, its view holder
 * and the row position.
 */
package app.music;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final SongItem song;
    public final SongAdapter.ViewHolder holder;
    /**
     * Captured when the listener is built, so it is the position at bind time.
     */
    public final int position;

    public ItemClickListener(SongAdapter adapter, SongItem song, SongAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.song = song;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onSongClick(song, holder, position);
    }
}
