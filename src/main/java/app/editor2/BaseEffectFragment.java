/*
 * Shows downloaded filters in a horizontal list and turns a chosen index into a
 * VisualFilterConfig. onCreateView builds the list and routes taps to onFilterSelected.
 * applyFilter registers the chosen filter file with the SDK and passes the config on, but only
 * when the context is a FilterCallback.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.AlvaZa;
import com.alvaza.models.VisualFilterConfig;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.download.sticker.FilterAdapter;
import app.editor.listener.ActionListener;
import app.editor.model.FilterItem2;
import app.editor.panel.style.FilterCallback;

/**
 * Online filter list panel: a row of filter thumbnails; a tapped row goes to onFilterSelected and
 * a downloaded filter is applied through the host's {@link FilterCallback}.
 */
public abstract class BaseEffectFragment extends app.editor.fragment.BaseEffectFragment {
    public FilterAdapter adapter;
    /** Same adapter as {@link #adapter}. */
    public FilterAdapter filterAdapter;
    /** The list's address; FilterLoadTask reads it. */
    public String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filter_list, container, false);
        RecyclerView list = findView(R.id.recyclerViewFilter);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new FilterAdapter(getContext());
        adapter.highlightFirst = true;
        adapter.listener = new ActionListener<Object>() {
            @Override
            public void onItemClick(int position, Object item) {
                onFilterSelected(position);
            }
        };
        // Both fields refer to one adapter, so either name reaches the same rows.
        filterAdapter = adapter;
        list.setAdapter(adapter);
        return rootView;
    }

    /**
     * Index 0 removes the filter; another index registers the downloaded filter file with the
     * SDK and hands its config to the host.
     */
    @Override
    public void applyFilter(int index) {
        // Index 0, or no adapter yet, gives no item and id 0; index 3 takes row 3 and registers
        // its localPath to get an id.
        FilterItem2 item = index > 0 && adapter != null ? adapter.getItem(index) : null;
        int id = item == null ? 0 : AlvaZa.registerCustomFilter(context, item.localPath);
        if (item != null) {
            // The registered id is kept on the item as configType.
            item.configType = id;
        }
        VisualFilterConfig config = new VisualFilterConfig(id);
        // When the context is not a FilterCallback the config is built but never applied.
        if (context instanceof FilterCallback) {
            ((FilterCallback) context).applyConfig(config, index);
        }
    }
}
