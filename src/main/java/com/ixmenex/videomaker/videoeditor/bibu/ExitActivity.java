/*
 * Exit confirmation screen. onCreate styles the system bars, plays a looping animation and sizes a
 * spacer to a fifth of the screen height. With a network it shows the ad area, starts a native ad
 * load whose listeners receive this activity, and fills a three-column grid from SplashActivity's
 * shared more-apps list. The buttons close this screen, close the app's activity stack, or open
 * the store page.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmenex.videomaker.videoeditor.bibu.Data.MoreAppList;

import app.ads.nativead.BannerAdListener;
import app.ads.nativead.ExitNativeAdListener;
import app.ads.AppConfig2;
import app.list.AppListAdapter;

import java.util.Collections;
import java.util.List;

public class ExitActivity extends AppCompatActivity {

    public LinearLayout moreAppsContainer;
    public TextView moreTitleText;
    public RecyclerView moreAppsRecyclerView;
    public NativeAd nativeAd;
    public int screenHeight;
    public Space spacer;
    public FrameLayout tempBigLayout;
    public CardView  adCardView;
    public FrameLayout adPlaceholder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each newer level adds to the styling; from O the second call replaces the flags, since
        // setSystemUiVisibility sets the whole value, so it repeats the light status bar flag
        // alongside the light navigation bar flag.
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


        setContentView(R.layout.activity_exit);
        moreTitleText = findViewById(R.id.tv_moore);
        moreAppsContainer = findViewById(R.id.ll_more);
        moreAppsRecyclerView = findViewById(R.id.recycler_view);


        LottieAnimationView animationView = findViewById(R.id.animationView);
        // INFINITE keeps the animation looping for as long as the screen is shown.
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.playAnimation();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Height in pixels of the default display, kept in screenHeight for sizing the spacer
        // below.
        screenHeight = displayMetrics.heightPixels;

        spacer = findViewById(R.id.space);
        ViewGroup.LayoutParams heightParams = spacer.getLayoutParams();
        // Integer division: a 1920 px tall screen gives a 384 px spacer.
        heightParams.height = screenHeight / 5;
        heightParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(heightParams);
        tempBigLayout = findViewById(R.id.lytTempBig);

        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adCardView = findViewById(R.id.view1);
        if (AppConfig2.isNetworkAvailable(ExitActivity.this)) {
            tempBigLayout.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig2.nativeAdUnitId);
            builder.forNativeAd(new ExitNativeAdListener(ExitActivity.this));
            AdLoader adLoader = builder.withAdListener(new BannerAdListener(ExitActivity.this)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
            final List<MoreAppList.DATum> moreAppList = SplashActivity.moreAppList;
            // A null or empty list shows moreTitleText and hides the grid instead.
            if (moreAppList != null && !moreAppList.isEmpty()) {
                // The shuffle reorders SplashActivity's static list in place, so every screen
                // holding that list sees the new order, not only this grid.
                Collections.shuffle(SplashActivity.moreAppList);
                moreAppsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                moreAppsRecyclerView.setAdapter(new AppListAdapter(this, SplashActivity.moreAppList, 0));
            } else {
                moreTitleText.setVisibility(View.VISIBLE);
                moreAppsRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // Offline, no ad request is made and the whole more-apps container is hidden, leaving
            // only the animation and buttons.
            moreAppsContainer.setVisibility(View.GONE);
        }


        Button btnNo = findViewById(R.id.tvNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, returning to the one beneath it.
                finish();
            }
        });
        Button btnYes = findViewById(R.id.tvYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also finishes every activity below this one in the task that
                // shares its affinity, which closes the app's screens in this task.
                finishAffinity();
            }
        });
        Button btnrate = findViewById(R.id.tvrate);
        btnrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The format fills %s with this app's package name, so the store app opens this
                // app's own page.
                intent.setData(Uri.parse(String.format("market://details?id=%s", getPackageName())));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app: the same page opens in the browser, as the settings rate does.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        // Logged on each onCreate, so a recreated screen, such as after rotation, counts again.
        FirebaseAnalytics.getInstance(this).logEvent("exit_act", new Bundle());
    }

}
