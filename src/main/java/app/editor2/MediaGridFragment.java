/*
 * Shows media entries in a four-column grid and forwards a tapped entry to an optional selection
 * listener. Its presenter is a TaskPresenter. Creating the view asks it to reload; the load
 * callbacks show a progress dialog at the start, then dismiss it and give the loaded entries to
 * the adapter. The view, list and adapter references are dropped in onDestroy.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.List;

import app.callback.EntryListCallback;
import app.download.sticker.MediaGridAdapter;
import app.editor.model.MediaEntry;
import app.editor.listener.ActionListener;
import app.editor.util.DialogUtils;
import app.editor.base.BaseMvpFragment;
import app.presenter.TaskPresenter;
import app.presenter.WeakHolder;

/**
 * <br> 媒体网格列表
 */
public class MediaGridFragment extends BaseMvpFragment implements EntryListCallback{

    public RecyclerView recyclerView;
    public MediaGridAdapter adapter;
    public MediaPagerFragment.MediaSelectListener itemListener;

    @Override
    public void initViews(View rootView) {
        RecyclerView recyclerView1 = (RecyclerView) findView(R.id.recyclerView);
        recyclerView = recyclerView1;
        // Nested scrolling is turned off so the grid does not take part in a parent's nested
        // scroll.
        recyclerView1.setNestedScrollingEnabled(false);
        // The span count of 4 gives four entries per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        MediaGridAdapter adapter1 = new MediaGridAdapter(getContext());
        adapter = adapter1;
        // A tap is dropped when no itemListener has been set; the pager fragment sets one.
        adapter1.actionListener = new ActionListener() {
            @Override
            public void onItemClick(int position, Object entry) {
                MediaEntry item = (MediaEntry) entry;
                if(itemListener != null)
                {
                    itemListener.onMediaSelected(item);
                }

            }
        };
        recyclerView.setAdapter(adapter1);
    }



    @Override
    public WeakHolder createPresenter() {
         TaskPresenter presenter = new TaskPresenter(getContext());
        return presenter;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_layout;
    }
    @Override
    public void onLoadStart() {
        DialogUtils.showProgress(getContext(), R.string.isloading);
    }


    @Override
    public void onItemsLoaded(List<MediaEntry> items) {
        DialogUtils.dismissProgress();
        // The true flag is passed with the full list the presenter delivered.
        adapter.refresh(true, items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The presenter field is cast to TaskPresenter, the type createPresenter returns, so that
        // reload can be called.
        TaskPresenter presenter = (TaskPresenter) this.presenter;
        presenter.reload(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Nulling these releases the views and adapter after destruction.
        rootView = null;
        recyclerView = null;
        adapter = null;
    }


}
