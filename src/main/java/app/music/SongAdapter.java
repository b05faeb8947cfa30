/*
 * Binds each SongItem to a row whose buttons depend on two facts checked at bind time: whether the
 * song's mp3 already exists in the download folder and whether this row is the one downloading.
 * Row, download and use clicks go to listener objects that receive the adapter, so they share
 * playingPosition, downloadStatus and downloadPosition with it. Previews use one static
 * MediaPlayer, so starting a preview in any list stops the last one. DownloadTask writes to a
 * .part file and renames it only on success, so a partial file never counts as downloaded.
 */
package app.music;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.ads.ServerAddress;

/**
 * The songs of one online category. A row tap streams a preview (again stops it); download saves
 * the song to getDownloadPath() + title + ".mp3" with a progress ring, then the row offers "use",
 * which hands the file on by the "item_add" broadcast (PlayClickListener). A failed download shows
 * download_failed.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {
    /** The preview player, shared by all lists. */
    public static MediaPlayer mediaPlayer;
    public Context context;
    public Activity activity;
    public ArrayList<SongItem> list;
    /** 1 while a download runs. */
    public int downloadStatus;
    /**
     * The row being downloaded, -1 for none; onBindViewHolder reads it together with
     * downloadStatus.
     */
    public int downloadPosition = -1;
    /** The row whose preview plays, -1 for none. */
    public int playingPosition = -1;

    public SongAdapter(Context context, ArrayList<SongItem> list, Activity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    /** One song row. */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View downloadView;
        public ProgressBar progressView;
        public View useView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.song_title);
            downloadView = itemView.findViewById(R.id.song_download);
            progressView = itemView.findViewById(R.id.song_progress);
            useView = itemView.findViewById(R.id.song_use);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_song, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SongItem song = list.get(position);
        // The disk is checked on every bind, so a file removed elsewhere brings the download
        // button back.
        boolean downloaded = new File(getDownloadPath() + song.title + ".mp3").exists();
        // Both must match, so a leftover position while downloadStatus is 0 shows no progress.
        boolean downloading = downloadStatus == 1 && downloadPosition == position;
        holder.titleView.setText(song.title);
        // Three states: not downloaded shows download, downloading shows only the progress ring,
        // downloaded shows use. During a download the file is still .part, so downloaded is false
        // until the rename.
        holder.downloadView.setVisibility(downloaded || downloading ? View.GONE : View.VISIBLE);
        holder.progressView.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.useView.setVisibility(downloaded && !downloading ? View.VISIBLE : View.GONE);
        // New listeners on every bind capture the current song, row and position.
        holder.itemView.setOnClickListener(new SongClickListener(this, song, holder, position));
        holder.downloadView.setOnClickListener(new DownloadClickListener(this, song, position, holder));
        holder.useView.setOnClickListener(new PlayClickListener(this, song));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Shows list instead. */
    public void updateList(ArrayList<SongItem> list) {
        // Only the list reference changes; downloadPosition and playingPosition keep their values.
        this.list = list;
        notifyDataSetChanged();
    }

    /** Stops the preview. */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            // stop() can throw IllegalStateException in states where stopping isn't allowed;
            // catching it lets release and the reset below still run.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even with no player, so this is the full reset of the preview state.
        playingPosition = -1;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The folder downloaded songs go to, ending with a separator. */
    public String getDownloadPath() {
        File dir = new File(context.getExternalFilesDir(null), "OnlineMusic");
        // Created on each call, so a caller can write to the folder straight away.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** A row tap: starts streaming the song's preview, or stops the one playing. */
    public void onSongClick(SongItem song, ViewHolder holder, int position) {
        // Read before stopPlayback, which resets playingPosition to -1; a second tap on the
        // playing row then only stops it.
        boolean same = playingPosition == position;
        stopPlayback();
        if (same) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(ServerAddress.at(song.audioUrl));
            // Playback starts only when asynchronous preparation finishes, so the main thread
            // never waits on the stream.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
            // Set right after prepareAsync, before any sound, so a tap during preparation already
            // counts as stopping this row.
            playingPosition = position;
        } catch (Exception e) {
            Toast.makeText(context, R.string.song_play_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Streams a song to getDownloadPath() + title + ".mp3"; the row shows the progress. */
    public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        public final String url;
        public final String title;
        public final ViewHolder holder;

        public DownloadTask(String url, String title, ViewHolder holder) {
            this.url = url;
            this.title = title;
            this.holder = holder;
        }

        @Override
        public Boolean doInBackground(String... urls) {
            // Both paths come from getDownloadPath(), the same folder onBindViewHolder checks.
            File target = new File(getDownloadPath() + title + ".mp3");
            File part = new File(target.getPath() + ".part");
            try {
                // The address comes from the first execute argument through ServerAddress.at.
                HttpURLConnection connection = (HttpURLConnection) new URL(ServerAddress.at(urls[0])).openConnection();
                // Any reply but 200 fails before a .part file exists.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // -1 when the server sends no length; progress is then never published.
                int length = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // long so done × 100 cannot overflow; as an int it would pass
                    // Integer.MAX_VALUE after about 21 MB.
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0) {
                            // For example, 1,000,000 of 4,000,000 bytes publishes 25.
                            publishProgress((int) (done * 100 / length));
                        }
                    }
                }
                // The rename is what makes the song pass onBindViewHolder's exists() check; a
                // failed rename counts as a failed download.
                return part.renameTo(target);
            } catch (Exception e) {
                // Removes any partial file, so a retry starts from an empty .part.
                part.delete();
                return false;
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Runs on the main thread, so the row's view can be updated directly.
            holder.progressView.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(Boolean ok) {
            // Clears the shared download state first, so the next bind of this row shows the final
            // state.
            downloadStatus = 0;
            downloadPosition = -1;
            holder.progressView.setVisibility(View.GONE);
            if (ok) {
                holder.useView.setVisibility(View.VISIBLE);
            } else {
                holder.downloadView.setVisibility(View.VISIBLE);
                Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
