/*
 * Builds one category grid and pages it in from the server. Each page takes two chained Retrofit
 * calls: a token request, then the templates request with that token as a Bearer header.
 * PageCallback maps the answer into AEResource items and advances currentPage. loading, finished,
 * threshold and currentPage are read by ScrollLoadListener, which decides when to call
 * setLoading(false), and endLoading runs after every outcome so loading is always cleared.
 */
package app.editor2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dordavia.model.bean.TypeBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixmenex.videomaker.videoeditor.bibu.Data.APIClient;
import com.ixmenex.videomaker.videoeditor.bibu.Data.APIInterface;
import com.ixmenex.videomaker.videoeditor.bibu.Data.Templet_List;
import com.ixmenex.videomaker.videoeditor.bibu.Data.Tokan;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;

import app.ads.AppConfig2;
import app.editor.listener.ActionListener;
import app.editor.template.model.AEResource;
import app.utils.DownloadDialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of the home screen: the two-column template grid of the category in the argument
 * "ae_type_bean". Each page of templates is fetched with a fresh token (tokenUrl, then
 * videoMakerUrl); ScrollLoadListener asks for the next page at the end of the list, and a tap
 * (AeItemClickListener) opens AEDetailActivity with the whole list.
 */
public class TemplateFragment extends Fragment {
    /** The number of a category's first page. */
    public static int firstPage = 1;
    public TemplateAdapter aeAdapter;
    public StaggeredGridLayoutManager layoutManager;
    public Dialog loadingDialog;
    public TypeBean typeBean;
    /** A page request is under way. */
    public boolean loading;
    /** The category's last page has arrived. */
    public boolean finished;
    /** Records per page as the server reports them: the next page is asked for only once this many items are listed. */
    public int threshold;
    /** Number of the page received last (0 = none yet). */
    public int currentPage;
    /** Number of the page requested last. */
    public int lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template, container, false);
        // The creator must supply this argument; its id selects the category in every page
        // request.
        typeBean = (TypeBean) getArguments().getSerializable("ae_type_bean");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        aeAdapter = new TemplateAdapter();
        recyclerView.setAdapter(aeAdapter);
        recyclerView.addOnScrollListener(new ScrollLoadListener(this));
        loadingDialog = new Dialog(getContext());
        loadingDialog.setContentView(R.layout.load_data_progress);
        loadingDialog.setCancelable(false);
        // Without a network the first page is not requested here, and only a later call to
        // setLoading fills the grid.
        if (AppConfig2.isNetworkAvailable(getContext())) {
            setLoading(true);
        }
        return view;
    }

    /**
     * Requests the page after the last one received (true: the category's first page). A failed
     * request ends the loading, so a later scroll asks again.
     */
    public void setLoading(boolean initialLoad) {
        // loading is set before anything is sent, and lastPage names the page in flight: with
        // currentPage 2, setLoading(false) asks for page 3.
        loading = true;
        lastPage = initialLoad ? firstPage : currentPage + 1;
        APIClient.getVideoRetrofit(AppConfig2.tokenUrl).create(APIInterface.class).getToken().enqueue(new Callback<Tokan>() {
            @Override
            public void onResponse(Call<Tokan> call, Response<Tokan> response) {
                // A non-200 token answer or an empty body goes through the same failure path as a
                // network error.
                if (response.code() != 200 || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                APIClient.getVideoRetrofit(AppConfig2.videoMakerUrl).create(APIInterface.class)
                        .getMainVideos("Bearer " + response.body().token, String.valueOf(lastPage), typeBean.getId())
                        .enqueue(new PageCallback());
            }

            @Override
            public void onFailure(Call<Tokan> call, Throwable t) {
                endLoading();
            }
        });
    }

    /** The request ended (answered or not): the grid may ask for the next page. */
    public void endLoading() {
        loading = false;
        // lastPage falls back to the last page received, so after a failed request for page 3 the
        // next call asks for page 3 again; after a success the two are already equal.
        lastPage = currentPage;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Appends one page of templates to the grid. */
    public class PageCallback implements Callback<Templet_List> {
        @Override
        public void onResponse(Call<Templet_List> call, Response<Templet_List> response) {
            Templet_List page = response.body();
            // Only a 200 answer with data changes the grid; anything else just ends the loading
            // and leaves currentPage where it was.
            if (response.code() == 200 && page != null && page.getData() != null) {
                for (Templet_List.Datum datum : page.getData()) {
                    AEResource item = new AEResource();
                    item.downloadUrl = datum.getAsset();
                    item.coverUrl = datum.getThumb();
                    item.name = datum.getTitle();
                    // updateTime is parsed and printed back, which normalises the number, for
                    // example "0042" becomes "42".
                    item.updateTime = Long.toString(Long.parseLong(datum.getUpdateTime()));
                    // The aspect ratio is width over height in float: 720x1280 gives 0.5625.
                    item.setPreviewSize((float) datum.getWidth() / datum.getHeight(), datum.getWidth(), datum.getHeight());
                    item.videoUrl = datum.getVideo();
                    item.setMediaCount(datum.getPictureNeed(), datum.getTextNeed(), datum.getVideoNeed());
                    aeAdapter.items.add(item);
                }
                // A page counts as received only here; with totalPages 3, receiving page 3 sets
                // finished.
                currentPage = lastPage;
                threshold = page.getRecordsPage();
                finished = currentPage >= page.getTotalPages();
                // The whole grid is redrawn, since a page's items were appended at the end in
                // bulk.
                aeAdapter.notifyDataSetChanged();
            }
            endLoading();
        }

        @Override
        public void onFailure(Call<Templet_List> call, Throwable t) {
            endLoading();
        }
    }

    /** The grid: cover at half the template size, and the title. */
    public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<AEResource> items = new ArrayList<>();
        /**
         * Every tap goes to AeItemClickListener, which receives the fragment and so can reach the
         * whole list.
         */
        public ActionListener<AEResource> listener = new AeItemClickListener(TemplateFragment.this);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcat, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AEResource item = items.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.name_item)).setText(item.name);
            ((PreviewFrameLayout) view.findViewById(R.id.previewFrame)).setAspectRatio(item.aspectRatio);
            // The cover is requested at half the template's size by integer division, so 720x1280
            // loads as 360x640.
            DownloadDialogHelper.loadImage((SimpleDraweeView) view.findViewById(R.id.ivItemImage), item.coverUrl, false, item.coverWidth / 2, item.coverHeight / 2);
            // The lambda captures the bound position and item; each rebind installs a fresh
            // listener, so it always matches the row's current content.
            view.setOnClickListener(v -> listener.onItemClick(position, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
