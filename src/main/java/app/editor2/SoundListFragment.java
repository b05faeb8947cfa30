/*
 * Shows a pageable list of audio items in a pull-to-refresh ListView. Pages are fetched on a
 * thread pool by LoadTask through a MusicLoader, whose callback appends results to musicList and
 * posts message 3 to uiHandler. The handler either requests another page or rebuilds the rows, and
 * fillItems turns musicList into rows through message 1 (reset) and message 2 (bind). Lifecycle
 * methods forward start, pause, stop and release to the adapter and cancel the loader.
 */
package app.editor2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dordavia.ui.views.MyRefreshLayout;

import app.download.sticker.ExtAdapter;
import app.editor.data.loader.LoadTask;
import app.editor.data.loader.MusicLoader;
import app.editor.model.MediaItem3;
import app.editor.model.MusicItem;
import app.editor.cache.ResourceCache;
import app.editor.resource.ResourceManager;
import app.editor.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoundListFragment extends BaseFragment  {
    public MyRefreshLayout refreshLayout;

    public ListView listView;
    public ExtAdapter adapter;
    /**
     * Rows rebuilt from musicList by fillItems; each rebuild clears and re-indexes it from 0.
     */
    public ArrayList<ExtAdapter.ExtItem> items = new ArrayList<>();

    public String sourceId;
    /**
     * Path handed to the adapter with the rows; cleared in message 2 when it no longer names an
     * existing file.
     */
    public String filePath = "";
    public int pageIndex;
    public int totalPages;
    public String mediaType = "audio";
    public MusicLoader loader;
    public String searchKey;
    /**
     * Accumulates every loaded page and is not cleared in this class, so each fillItems call
     * rebuilds all rows loaded so far.
     */
    public ArrayList<MediaItem3> musicList = new ArrayList<>();
    /**
     * True only until the first message 3, which may chain a second page request before any rows
     * are shown.
     */
    public boolean hasMore = true;
    public int itemIndex = 0;

    public interface OnLoadFinishListener {
        void onLoadFinished();
    }

    /**
     * Every case returns early once the hosting activity is destroyed, so late loader callbacks do
     * not touch views.
     */
    public Handler uiHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (getActivity().isDestroyed()) {
                        return;
                    }
                    adapter.resetList();
                    break;
                case 2:
                    if (getActivity().isDestroyed()) {
                        return;
                    }
                    adapter.loading = false;
                    if (!TextUtils.isEmpty(filePath) && !new File(filePath).exists()) {
                        filePath = "";
                    }
                    adapter.setData(items, filePath);
                    adapter.listView = listView;
                    // The load-finished listener, or else dismissal of the loading dialog, fires
                    // once, on the first bind that has at least one row.
                    if (firstLoad && items.size() > 0) {
                        if (loadListener != null)
                            loadListener.onLoadFinished();
                        else
                            DialogUtils.dismissLoading();
                        firstLoad = false;
                    }
                    break;
                case 3:
                    if (getActivity().isDestroyed()) {
                        return;
                    }
                    // Example: page 1 arrives with totalPages 3, so pageIndex becomes 2 and page 2
                    // is requested at once; hasMore is then false, so when page 2 arrives the rows
                    // are filled and, since 3 > 2, the footer offers to load more.
                    if (hasMore) {
                        if (totalPages > pageIndex) {
                            pageIndex++;
                            requestPage();
                        } else {
                            fillItems();
                            refreshLayout.setLoadingMore(false);
                            refreshLayout.footerText.setText(R.string.already_bottom);
                            refreshLayout.footerText.setVisibility(View.VISIBLE);
                            refreshLayout.footerProgress.setVisibility(View.GONE);
                        }
                        hasMore = false;
                    } else {
                        fillItems();
                        refreshLayout.setLoadingMore(false);
                        refreshLayout.setRefreshing(false);
                        if (totalPages > pageIndex) {
                            refreshLayout.footerText.setText(R.string.up_load_more);
                            refreshLayout.footerText.setVisibility(View.VISIBLE);
                            refreshLayout.footerProgress.setVisibility(View.GONE);
                        }
                    }
                    break;

            }
        }
    };



    public final void fillItems() {
        // Messages 1 and 2 are handled in queue order, so the adapter reset always comes before
        // the new rows are bound.
        uiHandler.sendEmptyMessage(1);
        items.clear();
        itemIndex = 0;
        if (musicList.size() > 0) {
            for (int i = 0; i < musicList.size(); i++) {
                ExtAdapter.ExtItem item = new ExtAdapter.ExtItem();
                MusicItem mi = new MusicItem();
                mi.media = musicList.get(i);
                item.music = mi;
                item.type = 0;
                item.status = 1;
                item.progress = 0;
                item.index = itemIndex++;
                if (adapter != null && adapter.dataList != null)
                    adapter.dataList.add(item);
                items.add(item);
            }
        }
        uiHandler.sendEmptyMessage(2);
    }


    public boolean firstLoad = true;


    public final void requestPage() {
        // 0 means there is no network connection
        if (CoreUtils.checkNetworkInfo(getActivity()) == 0) {
            return;
        }
        // The loader callbacks from this task reach the UI only through uiHandler messages.
        ThreadPoolUtils.execute(
                new LoadTask(loader, searchKey,
                        mediaType, sourceId,
                        pageIndex));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dordavia_mysound_layout, container, false);
        Activity act = getActivity();
        listView = (ListView) findView(R.id.expandable_mymusic);
        listView.setOnItemClickListener(new FilterItemClickListener(this));
        adapter = new ExtAdapter(act);
        listView.setAdapter(adapter);
        refreshLayout = (MyRefreshLayout) findView(R.id.swipe_sound);
        refreshLayout.loadMoreListener = new SoundLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(new SoundRefreshListener(this));
        // Both counters start at 1, so the first message 3 chains another request only if the
        // loader reports more than one page.
        pageIndex = 1;
        totalPages = 1;
        requestPage();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelling the loader and dropping queued messages keeps pending results from reaching
        // the adapter, which is released and nulled here.
        if (loader != null)
            loader.cancelled = true;
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(3);
        adapter.release();
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loader != null) {
            loader.cancelled = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        adapter.prepare();
        adapter.stopped = false;
        if (adapter.dataList != null && adapter.dataList.size() != 0)
            adapter.notifyDataSetChanged();
        fillItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceManager.getInstance().init(getActivity());
        ResourceCache.getInstance().init(getActivity());
        loader = new MusicLoader(getActivity(), new MusicLoader.LoaderCallback<MediaItem3>() {
            @Override
            public void onLoadFinished() {
                uiHandler.sendEmptyMessage(3);
            }

            @Override
            public void onPageLoaded(List<MediaItem3> dataList, int pageIndexFinish, int totalPageCount) {
                pageIndex = pageIndexFinish;
                totalPages = totalPageCount;

                if (dataList != null) {
                    musicList.addAll(dataList);
                }

                uiHandler.sendEmptyMessage(3);
            }

            @Override
            public void onListUpdated(List dataList) {
                uiHandler.sendEmptyMessage(3);
            }
        });

    }

    @Override
    public void onPause() {
        if (adapter != null)
            adapter.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        adapter.stop();
        super.onStop();
    }

    /**
     * Optional; when null, the first non-empty bind dismisses the loading dialog instead.
     */
    public OnLoadFinishListener loadListener;
}
