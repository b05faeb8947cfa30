/*
 * Lists the apps in SplashActivity's shared more-apps list in a one-column grid; tapping a row
 * opens that app's store page, or its web page when no app handles the market link. With a
 * network, a native ad load starts with the alternate unit id and both ad listeners get the native
 * banner layout and small banner card; offline, both native layouts are hidden and the small card
 * is shown. A null or empty list shows the no-data layout instead of the grid.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.nativead.MoreAppAdListener;
import app.ads.nativead.MoreAppNativeAdListener;
import app.ads.AppConfig2;
import app.list.MoreAppAdapter;

import java.util.ArrayList;

public class MoreAppActivity extends AppCompatActivity {

    public LinearLayout noDataLayout;
    public LinearLayout recViewLayout;
    public RecyclerView trendingAppsRecycler;
    /**
     * A span count of 1 makes the grid a plain one-column list.
     */
    public GridLayoutManager gridLayoutManager;

    public CardView bannerSmallCard;
    public LinearLayout nativeBannerLayout;
    public NativeAdLayout fbNativeBanner;

    /** The adapter's callback as its click listeners call it: a tap on the row at position. */
    public interface ItemClickHandler extends MoreAppAdapter.ItemClickCallback {
        void onItemClick(View view, int position);
    }

    public MoreAppActivity() {
        new ArrayList<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raw levels 21, 23 and 26 are Lollipop, M and O; at 26 the second setSystemUiVisibility
        // call replaces the first value, so it sets both light flags.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= 26) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }
        setContentView(R.layout.app_more_activity);

        nativeBannerLayout =findViewById(R.id.native_banner);
        bannerSmallCard = findViewById(R.id.banner_small);
        fbNativeBanner = findViewById(R.id.fb_native_banner);

        if(AppConfig2.isNetworkAvailable(MoreAppActivity.this))
        {
            LinearLayout linearLayout = nativeBannerLayout;
            CardView cardView = bannerSmallCard;
            // Uses nativeAdUnitIdAlt, not the nativeAdUnitId that the exit screen loads.
            AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig2.nativeAdUnitIdAlt);
            builder.forNativeAd(new MoreAppNativeAdListener(MoreAppActivity.this,linearLayout,cardView));
            AdLoader adLoader = builder.withAdListener(new MoreAppAdListener(MoreAppActivity.this, linearLayout, cardView)).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }
        else
        {
            nativeBannerLayout.setVisibility(View.GONE);
            fbNativeBanner.setVisibility(View.GONE);
            bannerSmallCard.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through onBackPressed, so it behaves like the system back
                // key.
                onBackPressed();
            }
        });
        this.noDataLayout = findViewById(R.id.linear_layout_no_data_found);
        this.recViewLayout = findViewById(R.id.linear_layout_rec_view);
        this.trendingAppsRecycler = findViewById(R.id.rec_view_trending_apps);
        this.gridLayoutManager = new GridLayoutManager(this, 1);
        this.trendingAppsRecycler.setLayoutManager(this.gridLayoutManager);
        // With no list, no adapter is attached and no rows appear.
        if (SplashActivity.moreAppList == null || SplashActivity.moreAppList.size() == 0) {
            this.recViewLayout.setVisibility(View.GONE);
            this.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            this.noDataLayout.setVisibility(View.GONE);
            this.recViewLayout.setVisibility(View.VISIBLE);
            // The adapter is given the static list itself, so its row positions and the click
            // handler's lookups refer to the same list.
            MoreAppAdapter mAdapter = new MoreAppAdapter(this, SplashActivity.moreAppList, new ItemClickHandler() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the shared static list, the same list the adapter was given.
                    // Reordering it elsewhere, e.g. ExitActivity's shuffle, changes which app a
                    // position maps to.
                    String packageName = SplashActivity.moreAppList.get(position).getPackageName();
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
                        // no history, new document, multiple task
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // The flags keep the store screen out of the back stack once the user
                        // leaves it and, through NEW_DOCUMENT with MULTIPLE_TASK, open it as its
                        // own recents entry on each tap.
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no app handles the market scheme; the trace is printed and
                        // the web URL opens with the same flags.
                        e.printStackTrace();
                        Intent browserLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
                        browserLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(browserLinkIntent);
                    }
                }
            });
            this.trendingAppsRecycler.setAdapter(mAdapter);
        }

        // Logged once per onCreate.
        FirebaseAnalytics.getInstance(this).logEvent("moreapp_act", new Bundle());
    }
}
