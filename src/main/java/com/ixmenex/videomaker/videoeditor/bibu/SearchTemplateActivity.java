/*
 * Shows the templates of one category in a two-column staggered grid and loads them page by page
 * from a remote API. Each load is started by onCreate, or by the scroll listener near the end of
 * the list. It sets loading, moves currentPage forward and asks for a token. TokenCallback then
 * requests that page with a bearer header, and TemplateListCallback appends the results to
 * allTemplates, refreshes the adapter and hides the loading views. The paging fields are shared
 * with those callbacks, which read and write them directly. Tapping a template opens
 * AEDetailActivity with the whole list and the tapped position.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmenex.videomaker.videoeditor.bibu.Data.APIClient;
import com.ixmenex.videomaker.videoeditor.bibu.Data.APIInterface;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dordavia.AEDetailActivity;

import app.util.StringBuilderHelper;
import app.utils.DownloadDialogHelper;
import app.ads.AppConfig2;
import app.ads.nativead.SearchTemplateAdListener;
import app.ads.nativead.SearchTemplateNativeAdListener;
import app.editor.template.model.AEResource;

import java.util.ArrayList;
import java.util.List;

public class SearchTemplateActivity extends AppCompatActivity {
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeBanner;
    public CardView bannerSmall;
    public LinearLayout backIcon;
    public TextView titleText;
    public RecyclerView recyclerView;
    public LottieAnimationView loadingAnimation;
    public TemplateAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public FirebaseAnalytics analytics;
    /**
     * Null until the first page arrives. TemplateListCallback sets it from each reply and compares
     * it with currentPage to decide lastPage.
     */
    public Integer totalPages;
    public APIInterface apiInterface;
    public List<AEResource> templates = new ArrayList<>();
    /**
     * Page size taken from the latest reply. It is 0 before any reply, so the size test in the
     * scroll listener passes at first.
     */
    public int recordsPerPage = 0;
    /**
     * Set in loadTemplates and cleared when a page arrives or its request fails. It keeps the
     * scroll listener from starting a second load.
     */
    public boolean loading = false;
    /**
     * Set by TemplateListCallback when currentPage equals totalPages. Once it is true, the scroll
     * listener starts no more loads.
     */
    public boolean lastPage = false;
    /**
     * loadTemplates increments this before the request, so the first request asks for page 1. A
     * failed request takes it back.
     */
    public int currentPage = 0;
    /**
     * Sent as the category of each page request, while catName becomes the screen title. Both are
     * replaced by the intent extras cat_id and cat_name.
     */
    public String catId = "0";
    public String catName = "All";
    /**
     * Holds every template received so far. TemplateListCallback appends each page to it and
     * points templates at this same list.
     */
    public ArrayList allTemplates = new ArrayList();
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }
        setContentView(R.layout.search_template_activity);
        nativeBanner = findViewById(R.id.native_banner);
        bannerSmall = findViewById(R.id.banner_small);
        nativeAdLayout = findViewById(R.id.fb_native_banner);
        if (AppConfig2.isNetworkAvailable(this)) {
            StringBuilderHelper.loadAd(new AdLoader.Builder(this, AppConfig2.nativeAdUnitIdAlt)
                    .forNativeAd(new SearchTemplateNativeAdListener(this, nativeBanner, bannerSmall))
                    .withAdListener(new SearchTemplateAdListener(this, nativeBanner, bannerSmall))
                    .build());
        } else {
            nativeBanner.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);
            bannerSmall.setVisibility(View.VISIBLE);
        }
        titleText = findViewById(R.id.tv_title);
        backIcon = findViewById(R.id.iv_back);
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        analytics.logEvent("serch_templete_activity", bundle);
        try {
            catId = getIntent().getStringExtra("cat_id");
            catName = getIntent().getStringExtra("cat_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleText.setText(catName);
        recyclerView = findViewById(R.id.recyclerView);
        loadingAnimation = findViewById(R.id.list_animationView);
        // Two spans, and orientation 1 is StaggeredGridLayoutManager.VERTICAL.
        layoutManager = new StaggeredGridLayoutManager(2, 1);
        layoutManager.j = true;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The adapter starts with the empty templates list, and the callbacks later swap in new
        // item lists.
        adapter = new TemplateAdapter(this, templates);
        // loads the next page once the end of the list is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A load fires when the first visible position plus the visible count reaches the
                // item total. For example, 6 children shown from position 14 with 20 items gives
                // 14 + 6 >= 20. The list must also hold at least recordsPerPage items, and the
                // loading flag blocks a second trigger while a page is in flight.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)[0];
                boolean isNotAlreadyLoading = !loading;
                boolean isTotalItemReachThreshold = (visibleItemCount + firstVisibleItemPositions) >= totalItemCount;
                boolean isReachedFactor = firstVisibleItemPositions >= -1;
                boolean isTotalItemMoreThanPageThreshold = totalItemCount >= recordsPerPage;
                boolean needToLoadMoreItem = isNotAlreadyLoading && isTotalItemReachThreshold && isReachedFactor && isTotalItemMoreThanPageThreshold;
                // With 3 total pages and currentPage 2, one more load is allowed. Only
                // scroll-triggered loads show the dialog; the first load relies on the loading
                // animation.
                if (needToLoadMoreItem && !lastPage && totalPages >= currentPage) {
                    loadingDialog.show();
                    loadTemplates(false);
                }
            }
        });
        try {
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is not cancelable, so it stays up until a page arrives or its request fails.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.load_data_progress);
        loadingDialog.setCancelable(false);
        // The dialog is built before the first load so the callbacks can dismiss it. Without a
        // network no service is built and no load starts.
        currentPage = 0;
        if (AppConfig2.isNetworkAvailable(this)) {
            apiInterface = APIClient.getVideoRetrofit(AppConfig2.videoMakerUrl).create(APIInterface.class);
            loadTemplates(true);
        }
    }

    /**
     * initialLoad is true only for the call from onCreate, and TemplateListCallback uses it to
     * choose between a range insert and a full refresh. The method returns at once and the page
     * arrives on Retrofit callbacks; each failure callback takes back both the flag and the page
     * step.
     */
    public void loadTemplates(boolean initialLoad) {
        loading = true;
        currentPage += 1;
        // A fresh token is fetched before every page, so each page takes two requests, token
        // first.
        APIClient.getVideoRetrofit(AppConfig2.tokenUrl).create(APIInterface.class)
                .getToken()
                .enqueue(new TokenCallback(this, initialLoad));
    }

    public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<AEResource> items;

        public TemplateAdapter(Context context1, List<AEResource> list) {
            context = context1;
            items = list;
        }

        /**
         * Returning the position as the view type gives every row its own type, so RecyclerView
         * never reuses one row's holder for another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate = StringBuilderHelper.inflate(viewGroup, R.layout.item_showcat, viewGroup, false);
            return new TemplateViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TemplateViewHolder holder = (TemplateViewHolder) viewHolder;
            AEResource item = items.get(position);
            holder.nameText.setText(StringBuilderHelper.newBuilder("").append(item.name).toString());
            holder.previewFrame.setAspectRatio(item.aspectRatio);
            // The image is requested at half the cover size, so a 720 by 1280 cover loads at 360
            // by 640.
            DownloadDialogHelper.loadImage(holder.thumb, item.coverUrl, false, item.coverWidth / 2, item.coverHeight / 2);
            // Returning false lets the touch go on to the click listener after the press animation
            // starts.
            viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_anim));
                    return false;
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Context context = TemplateAdapter.this.context;
                    // The cast holds because every list assigned to items in this code is an
                    // ArrayList. The full list plus the tapped position lets the detail screen
                    // start at that template, and its result returns with request code 700.
                    ArrayList<AEResource> arrayList = (ArrayList) TemplateAdapter.this.items;
                    Intent intent = new Intent(context, AEDetailActivity.class);
                    intent.putParcelableArrayListExtra("param_ae_list", arrayList);
                    intent.putExtra("param_ae_position", position);
                    ((Activity) context).startActivityForResult(intent, 700);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class TemplateViewHolder extends RecyclerView.ViewHolder {
            public PreviewFrameLayout previewFrame;
            public SimpleDraweeView thumb;
            public TextView nameText;

            public TemplateViewHolder(View view) {
                super(view);
                previewFrame = view.findViewById(R.id.previewFrame);
                thumb = view.findViewById(R.id.ivItemImage);
                nameText = view.findViewById(R.id.name_item);
            }
        }
    }
}
