package app.editor2;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.util.ArrayList;

import app.download.sticker.ExtAdapter;
import app.download.sticker.ExtAdapter.ExtItem;
import app.editor.model.MediaItem3;
import app.editor.model.MusicItem;
import app.editor.resource.ResourceManager;
import app.editor.util.DialogUtils;

/**
 * The device's music: the audio files of the media store are recorded in ResourceManager, and the
 * recorded files that exist are listed under a header. A tap plays and picks a song (ExtAdapter);
 * a long press asks to delete its file (DeleteMusicListener). Message 2 shows the rebuilt items.
 */
public class LocalMusicFragment extends BaseFragment {
    public ListView listView;
    public ExtAdapter adapter;
    public ArrayList<ExtItem> items = new ArrayList<>();
    public String selectedPath = "";

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2 && adapter != null) {
                adapter.loading = false;
                adapter.setData(items, selectedPath);
                adapter.listView = listView;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceManager.getInstance().init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dordavia_mymusic_layout, container, false);
        listView = (ListView) findView(R.id.expandable_mymusic);
        adapter = new ExtAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> adapter.handleClick(view, position, false));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            ExtItem item = adapter.getItem(position);
            if (item.music != null) {
                DialogUtils.createDialog(getActivity(), getString(R.string.ext_delete_title), item.music.media.path,
                        getString(R.string.ext_cancel), cancelListener(), getString(R.string.ext_delete), deleteListener(item.music.media)).show();
            }
            return true;
        });
        return rootView;
    }

    /** The confirm listener of the delete dialog for media. */
    public android.content.DialogInterface.OnClickListener deleteListener(MediaItem3 media) {
        return new DeleteMusicListener(this, media);
    }

    /** The cancel listener of the delete dialog (none: the button just closes it). */
    public android.content.DialogInterface.OnClickListener cancelListener() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        adapter.prepare();
        ThreadPoolUtils.execute(this::load);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.resumed = true;
    }

    /** Rebuilds items (on a pool thread), then sends message 2. */
    public void load() {
        if (getActivity() == null) {
            return;
        }
        ResourceManager resources = ResourceManager.getInstance();
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                MediaItem3 media = new MediaItem3();
                media.path = cursor.getString(0);
                media.name = cursor.getString(1);
                media.duration = cursor.getInt(2);
                if (media.path != null && new File(media.path).exists()) {
                    resources.add(media);
                }
            }
        }
        ArrayList<ExtItem> list = new ArrayList<>();
        ExtItem header = new ExtItem();
        header.type = 1;
        header.title = getString(R.string.ext_local_music);
        list.add(header);
        for (MediaItem3 media : resources.getList()) {
            if (new File(media.path).exists()) {
                ExtItem item = new ExtItem();
                item.music = new MusicItem();
                item.music.media = media;
                item.index = list.size();
                list.add(item);
            }
        }
        handler.post(() -> {
            items.clear();
            items.addAll(list);
            handler.sendEmptyMessage(2);
        });
    }

    @Override
    public void onPause() {
        adapter.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        adapter.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        adapter.release();
        super.onDestroy();
    }
}
