/*
 * Shows the music collection in a ListView through an ExtAdapter. onCreateView creates the
 * adapter. onStart turns each MediaItem3 of musicData.musicList into a type-0 ExtItem with
 * consecutive indices, and uiHandler then resets the adapter (message 1) and fills it (message 2)
 * on the main thread. Lifecycle calls drive the adapter: resumed is set on resume, music stops on
 * pause, stop runs on stop and release runs on destroy. selectedPath is passed as the marked track
 * and cleared when its file no longer exists.
 */
package app.editor2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.download.sticker.ExtAdapter;
import app.download.sticker.ExtAdapter.ExtItem;
import app.editor.model.MediaItem3;
import app.editor.model.MusicCollection;
import app.editor.model.MusicItem;
import app.editor.cache.ResourceCache;
import app.editor.resource.ResourceManager;
import app.editor.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 配乐列表
 */
public class MusicListFragment extends BaseFragment {
    public ListView musicList;

    public MusicCollection musicData;

    public ArrayList<ExtItem> items = new ArrayList<>();
    public ExtAdapter adapter;
    /**
     * Path of the track to mark as chosen; empty means none.
     */
    public String selectedPath = "";

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            adapter.handleClick(v, position, false);
        }
    };
    /**
     * Next index to hand out; reset to 0 on each onStart so indices follow list positions.
     */
    public int nextIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dordavia_mymusic_layout, container, false);
        FragmentActivity activity = getActivity();
        musicList = (ListView) findView(R.id.expandable_mymusic);
        musicList.setOnItemClickListener(itemClickListener);
        adapter = new ExtAdapter(activity);
        musicList.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ResourceManager and ResourceCache are initialized with the activity before the view is
        // created.
        ResourceManager.getInstance().init(getActivity());
        ResourceCache.getInstance().init(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumed = true;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        adapter.prepare();
        adapter.stopped = false;
        // The adapter is notified only when it already holds rows.
        if (adapter.dataList != null && adapter.dataList.size() != 0)
            adapter.notifyDataSetChanged();
        // Both messages are handled after onStart returns, in the order sent, so the reset comes
        // before setData.
        uiHandler.sendEmptyMessage(1);

        items.clear();

        nextIndex = 0;
        // A null collection or list leaves items empty, so message 2 shows an empty list.
        if (null != musicData && null != musicData.musicList) {
            ArrayList<MediaItem3> local = musicData.musicList;

            for (int i = 0; i < local.size(); i++) {
                MediaItem3 item = local.get(i);
                ExtItem childItem = new ExtItem();
                MusicItem musicItem = new MusicItem();
                {
                    musicItem.media = item;
                }
                childItem.music = musicItem;
                // Each entry gets type 0, the type DeleteMusicListener matches by path when it
                // removes a track.
                childItem.type = 0;
                childItem.status = 1;
                childItem.progress = 0;
                childItem.index = nextIndex++;
                // Besides items, each entry is appended to the adapter's dataList when that list
                // exists.
                if (adapter != null) {
                    ArrayList<ExtItem> pending = adapter.dataList;
                    if (pending != null) {
                        pending.add(childItem);
                    }
                }
                items.add(childItem);
            }

        }
        uiHandler.sendEmptyMessage(2);

    }

    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.stopMusic();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adapter.release();

        super.onDestroy();
    }

    @Override
    public void onStop() {
        adapter.stop();
        super.onStop();
    }

    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.resetList();
                    break;
                case 2:
                    adapter.loading = false;
                    // A selected path whose file has been deleted is cleared before setData, so no
                    // missing track is marked.
                    if (!TextUtils.isEmpty(selectedPath))
                        if (!new File(selectedPath).exists())
                            selectedPath = "";
                    adapter.setData(items, selectedPath);
                    adapter.listView = musicList;
                    // Filling the list also closes the loading dialog.
                    DialogUtils.dismissLoading();
                    break;
            }
        }

    };

}
