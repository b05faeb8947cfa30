/*
 * Lets the user pick a filter from a list. Index 0 applies directly. Other entries apply at once
 * when their file is on disk, or are downloaded first, and a missing network is reported in a
 * dialog. onCreateView posts message 51 to a FilterHandler to show a loading message and runs
 * FilterLoadTask on a pool thread; the task fills filterItems and posts 53 so the handler
 * refreshes the adapter. onDestroyView cancels downloads, drops pending messages and nulls handler
 * and adapter, and the task and the download path check these before touching the UI.
 */
package app.editor2;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;

import app.download.sticker.BaseRecyclerAdapter;
import app.download.sticker.FilterAdapter;
import app.editor.model.FilterItem2;
import app.editor.util.DialogUtils;
import app.editor.util.PathUtils;

public abstract class FilterBaseFragment extends BaseEffectFragment {
    public String paramUrl;
    /**
     * Index of the filter last applied. It is reset to 0 when a download starts, so selecting the
     * same entry again after the download is not skipped by the check in onFilterSelected.
     */
    public int currentIndex = 0;
    /**
     * Downloaders keyed by list index, created lazily on the first download.
     */
    public SparseArray<DownLoadUtils> downloaders = null;
    public ArrayList<FilterItem2> filterItems = new ArrayList<>();
    public Handler handler = null;

    @Override
    public void onFilterSelected(int index) {
        selectedIndex = index;
        // Entries from 1 up may need a file. At index 0 FilterLoadTask puts an entry with no url
        // and no local path.
        if (index >= 1) {
            FilterItem2 item = adapter.getItem(index);
            // Selecting the entry already applied changes nothing here, though the editor callback
            // at the end still runs.
            if (currentIndex != index) {
                if (FileUtils.isExist(item.localPath)) {
                    applyFilter(index);
                    currentIndex = index;
                    FilterAdapter filterAdapter = this.adapter;
                    filterAdapter.selectedPosition = index;
                    filterAdapter.notifyDataSetChanged();
                } else if (CoreUtils.checkNetworkInfo(context) == 0) {
                    adapter.setSelectedIndex(currentIndex);
                    DialogUtils.showDialog(getContext(), "", getString(R.string.please_open_wifi), 0);
                } else {
                    currentIndex = 0;
                    if (this.downloaders == null) {
                        this.downloaders = new SparseArray<>();
                    }
                    // A new download starts only while no downloader is tracked, so at most one
                    // tracked download runs at a time; otherwise the list is just redrawn.
                    if (this.downloaders.size() <= 0 && this.downloaders.get(index) == null) {
                        DownLoadUtils downLoadUtils = new DownLoadUtils(getContext(), index, item.url, PathUtils.filterDir + "/" + MD5.getMD5(item.url));
                        downLoadUtils.DownFile(new FilterDownloadListener(this, item));
                        // The download is started either way, but it is tracked and shown as
                        // loading (loadState 1) only while the fragment is active and its handler
                        // exists.
                        if (this.isActive && this.handler != null) {
                            this.downloaders.put(index, downLoadUtils);
                            FilterAdapter filterAdapter = this.adapter;
                            if (filterAdapter != null) {
                                filterAdapter.selectedPosition = index;
                                filterAdapter.loadState = 1;
                                filterAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        this.adapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            currentIndex = index;
            applyFilter(index);
            adapter.setSelectedIndex(currentIndex);
        }
        // Every selection, including a repeat, ends by asking the editor to start work unless it
        // already has work pending.
        if (!editorCallback.hasPendingWork()) {
            editorCallback.startWork();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        handler = new FilterHandler(this);
        // Clearing any queued 51 first keeps a single loading message when the view is recreated.
        handler.removeMessages(51);
        handler.obtainMessage(51).sendToTarget();
        // Items load off the main thread; the task posts 53 back through handler when it is done.
        ThreadPoolUtils.execute(new FilterLoadTask(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.downloaders != null) {
            // Downloads are cancelled through the static forceCancelAll before the map is cleared.
            DownLoadUtils.forceCancelAll();
            this.downloaders.clear();
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(51);
            handler.removeMessages(53);
            // With handler null, FilterLoadTask and the download path skip their UI updates.
            this.handler = null;
        }
        BaseRecyclerAdapter recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.listener = null;
            this.adapter = null;
        }
        this.rootView = null;
    }

    @Override
    public void clearFilterItems() {
        if (this.filterItems != null) {
            this.filterItems.clear();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.title = getString(R.string.filter);
        // getArguments must be non-null here. Whether this url is empty decides in FilterLoadTask
        // whether any items are fetched.
        this.paramUrl = getArguments().getString("param_url");
    }
}
