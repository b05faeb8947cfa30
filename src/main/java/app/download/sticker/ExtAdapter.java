/*
 * Keeps two lists: dataList is what callers edit, and shown is a snapshot the ListView reads,
 * refreshed only by notifyDataSetChanged. handleClick either starts a download, recording the url
 * in downloadingList and the row in hostView, or plays and publishes a song already on disk. A
 * download result comes back through handler, and message 2002 re-enters handleClick. At most one
 * MediaPlayer exists; each tap replaces it, and stopMusic, stop and release free it. The lifecycle
 * calls set the flags that decide whether a prepared song starts.
 */
package app.download.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.editor.history.HistoryManager;
import app.editor.media.MediaItem;
import app.editor.model.MediaItem3;
import app.editor.model.MusicItem;

/**
 * The music/sound list adapter with an embedded player. Rows are ExtItems (type 1 a header with a
 * title, type 0 a song). Tapping a song whose file is here plays it, marks it, records it as
 * recently used and hands it on by the "item_add" broadcast (extra "content_string", a MediaItem);
 * tapping an online song not yet downloaded downloads it (ItemDownloadListener: handler message 2002
 * when done, which then picks it, 2003 when it failed).
 */
public class ExtAdapter extends BaseAdapter {
    public final Context context;
    /** The rows; the list shows them as of the last notifyDataSetChanged. */
    public ArrayList<ExtItem> dataList = new ArrayList<>();
    /**
     * Reading only this snapshot keeps the ListView's count fixed between notifications even if
     * dataList is edited in between.
     */
    private ArrayList<ExtItem> shown = new ArrayList<>();
    public ListView listView;
    public boolean loading = true;
    public boolean stopped;
    public boolean resumed;
    public String selectedPath = "";
    public MediaPlayer player;
    /** The urls being downloaded. */
    public List<String> downloadingList = new ArrayList<>();
    /** The row of the latest download (its progress ring shows the download). */
    public View hostView;

    /** One row. */
    public static class ExtItem {
        public MusicItem music;
        /** 0 a song, 1 a header. */
        public int type;
        public int index;
        public int status;
        public int progress;
        public int section;
        public String title;
        public boolean checked;
    }

    /** 2002: download of row obj done (the song is picked); 2003: it failed. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every message redraws the rows; for 2002 handleClick then plays the row's song if
            // its file exists, or else starts a download again.
            notifyDataSetChanged();
            if (msg.what == 2002) {
                handleClick(null, (Integer) msg.obj, true);
            }
        }
    };

    public ExtAdapter(Context context) {
        this.context = context;
        // Initialised here because handleClick records every played song in the history.
        HistoryManager.getInstance().init(context);
    }

    /** A copy of the rows. */
    public ArrayList<ExtItem> getItems() {
        return new ArrayList<>(dataList);
    }

    /** Shows items, marking the song whose file is selectedPath. */
    public void setData(ArrayList<ExtItem> items, String selectedPath) {
        // Skips the copy when handed dataList itself, since clearing it first would empty the
        // source.
        if (items != dataList) {
            dataList.clear();
            dataList.addAll(items);
        }
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    /** Empties the rows. */
    public void resetList() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // A fresh copy, so later edits of dataList don't reach the list until the next
        // notification.
        shown = new ArrayList<>(dataList);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public ExtItem getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ext_music_item, parent, false);
        }
        ExtItem item = shown.get(position);
        MediaItem3 media = item.music == null ? null : item.music.media;
        TextView title = view.findViewById(R.id.ext_item_title);
        TextView info = view.findViewById(R.id.ext_item_info);
        // The title falls back from the song's name to its file name to the row title; header rows
        // always use the row title.
        title.setText(media == null ? item.title : media.name != null ? media.name
                : media.path != null ? new File(media.path).getName() : item.title);
        info.setVisibility(media == null ? View.GONE : View.VISIBLE);
        if (media != null) {
            boolean here = media.path != null && new File(media.path).exists();
            // A file not on disk shows the download or downloading label; otherwise the duration
            // shows as m:ss, e.g. 185,000 ms gives "3:05".
            info.setText(!here ? context.getString(downloadingList.contains(media.url) ? R.string.ext_downloading : R.string.ext_download)
                    : String.format("%d:%02d", media.duration / 60000, media.duration / 1000 % 60));
        }
        // Rows are recycled, so the background is set in both cases; the marked row is the one
        // whose path equals selectedPath.
        view.setBackgroundColor(media != null && media.path != null && media.path.equals(selectedPath) ? Color.DKGRAY : Color.TRANSPARENT);
        // Header rows pass null, which is never added to downloadingList, so their bar is hidden;
        // a row whose url is downloading keeps its bar as it is.
        if (!downloadingList.contains(media == null ? null : media.url)) {
            view.findViewById(R.id.music_pbar).setVisibility(View.GONE);
        }
        return view;
    }

    /** A tap on row position (view may be null): plays and picks a song, or downloads it first. */
    public void handleClick(View view, int position, boolean downloaded) {
        // Out-of-range positions and header rows do nothing.
        if (position < 0 || position >= shown.size() || shown.get(position).music == null) {
            return;
        }
        MediaItem3 media = shown.get(position).music.media;
        if (media.path == null || !new File(media.path).exists()) {
            // A further tap while the url is downloading does nothing, so no url is downloaded
            // twice at the same time.
            if (media.url != null && !downloadingList.contains(media.url)) {
                downloadingList.add(media.url);
                hostView = view;
                // The url's hash is the download id, and the file goes to folderPath plus ".part";
                // the listener gets this adapter, the media and the row position.
                new DownLoadUtils(context, media.url.hashCode(), media.url, media.folderPath + ".part")
                        .DownFile(new ItemDownloadListener(this, media, position));
                notifyDataSetChanged();
            }
            return;
        }
        // Releasing the old player first keeps at most one alive.
        stopMusic();
        player = new MediaPlayer();
        try {
            player.setDataSource(media.path);
            // prepare blocks until the file is ready, which also supplies the duration when the
            // item had none.
            player.prepare();
            if (media.duration == 0) {
                media.duration = player.getDuration();
            }
            // Plays only while the list is resumed and not stopped; otherwise the song is still
            // picked, recorded and broadcast, just silently.
            if (resumed && !stopped) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectedPath = media.path;
        HistoryManager.getInstance().add(media);
        String name = media.name != null ? media.name : new File(media.path).getName();
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new Intent("item_add").setPackage(context.getPackageName())
                .putExtra("content_string", new MediaItem(media.path, name, 0, media.duration, media.duration)));
        notifyDataSetChanged();
    }

    /** The row of the latest download, or null. */
    public View getHostView() {
        return hostView;
    }

    /** Readies the adapter when its list shows (onStart). */
    public void prepare() {
        stopped = false;
    }

    /** Pauses the song playing (onPause). */
    public void pause() {
        resumed = false;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** Stops and drops the player. */
    public void stopMusic() {
        if (player != null) {
            // Nulling the field after release lets pause and stopMusic tell there is no player.
            player.release();
            player = null;
        }
    }

    /** The list is hidden (onStop). */
    public void stop() {
        stopped = true;
        stopMusic();
    }

    /** Lets go of the player and the handler: later download results are dropped. */
    public void release() {
        stopMusic();
        // Dropping pending messages keeps a late download result from picking a song after
        // release.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
