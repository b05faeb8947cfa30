/*
 * Starts a song download from a row's download button. This happens only with a connection and
 * while the adapter's downloadStatus is not 1. The target file is the adapter's download path plus
 * the title and ".mp3". Files that already exist or resolve outside that folder are skipped.
 * Otherwise the adapter is marked busy with this position, the row's download icon is swapped for
 * its progress view, and the adapter's DownloadTask runs.
 */
package app.music;

import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class DownloadClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final SongItem song;
    public final int position;
    public final SongAdapter.ViewHolder holder;

    public DownloadClickListener(SongAdapter adapter, SongItem song, int position, SongAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.song = song;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.isNetworkConnected()) {
            if (adapter.downloadStatus != 1) {
                String downloadDir = adapter.getDownloadPath();
                String uriLink = song.title + ".mp3";
                File localFile = new File(downloadDir + uriLink);
                // The path is joined by plain concatenation, so the download path needs a trailing
                // separator: "/a/music" plus "x.mp3" gives "/a/musicx.mp3", which the folder check
                // rejects.
                if (localFile.exists() || !isInsideFolder(downloadDir, localFile)) {
                    return;
                }

                adapter.downloadStatus = 1;
                adapter.downloadPosition = position;
                holder.downloadView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
                adapter.new DownloadTask(song.audioUrl, song.title, holder).execute(song.audioUrl);
            }
        } else {
            Toast.makeText(adapter.context, "No Internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares canonical paths with a separator-terminated prefix: folder "/a/music" becomes
     * "/a/music/", so "/a/music2/x.mp3" fails. A title like "../x" canonicalizes outside the
     * folder, and an IOException also gives false.
     */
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
