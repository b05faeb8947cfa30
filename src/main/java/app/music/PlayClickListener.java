/*
 * Turns a downloaded song into a media item. First it stops any playing preview and clears the
 * adapter's shared player. It then finds the song's mp3 under the download path and reads its
 * duration with a temporary MediaPlayer. Finally it broadcasts an "item_add" intent with the
 * MediaItem.
 */
package app.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.editor.media.MediaItem;

import java.io.File;
import java.io.IOException;

public class PlayClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final SongItem song;

    public PlayClickListener(SongAdapter adapter, SongItem song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        if (SongAdapter.mediaPlayer != null) {
            if (SongAdapter.mediaPlayer.isPlaying()) {
                SongAdapter.mediaPlayer.stop();
            }
            SongAdapter.mediaPlayer = null;
        }

        String directory = adapter.getDownloadPath();
        String name = song.title + ".mp3";
        String path = directory + name;

        // Broadcast the downloaded song as a new media item
        File file = new File(path);
        // Same canonical-path check as DownloadClickListener: a title that resolves outside the
        // download folder ends the click.
        if (!isInsideFolder(directory, file)) {
            return;
        }
        // MediaPlayer.create returns null when the file cannot be prepared, such as a song not yet
        // downloaded, and the click then does nothing.
        MediaPlayer probe = MediaPlayer.create(adapter.activity, Uri.parse(path));
        if (probe == null) {
            return;
        }
        int duration = probe.getDuration();
        // The probe is only used for its duration and is released before the broadcast.
        probe.release();
        MediaItem mediaItem = new MediaItem(path, file.getName(), 0, duration, duration);
        Intent intent = new Intent("item_add");
        intent.putExtra("content_string", mediaItem);
        adapter.activity.sendBroadcast(intent);
    }

    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
