/*
 * Builds the settings screen. It tints the system bars, sizes a spacer to a fifth of the display
 * height and, when a network is available, requests a native ad whose listeners receive this
 * activity. It then wires the rows to open the creations list, share a store link, open the
 * more-apps screen, open the store page for rating, or open a privacy page in a browser. All work
 * happens in onCreate, which ends by logging a "setting_act" analytics event, and the fields only
 * hold views looked up there.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AppConfig2;
import app.ads.nativead.SettingAdListener;
import app.ads.nativead.SettingNativeAdListener;
import app.util.StringBuilderHelper;

public class SettingActivity extends AppCompatActivity {
    public LinearLayout shareLayout;
    public LinearLayout moreAppsLayout;
    public LinearLayout rateLayout;
    public LinearLayout privacyLayout;
    public LinearLayout backView;
    public LinearLayout myCreationLayout;
    public FrameLayout tempBigContainer;
    public int screenHeight;
    public Space spaceView;
    public CardView adCardView;
    public FrameLayout adPlaceholder;
    public NativeAd nativeAd;

    /**
     * Back presses go to BackPressHandler.handle() instead of the default finish, and the back
     * icon's click listener routes through here as well.
     */
    @Override
    public void onBackPressed() {
        BackPressHandler.handle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Bar colors need API 21 and light icon flags need 23. On 26 and above the second
        // setSystemUiVisibility call replaces the first, so it must OR in the status-bar flag
        // again, or the status icons would turn light.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= 26) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }
        backView = findViewById(R.id.iv_back);
        myCreationLayout = findViewById(R.id.lay1);
        shareLayout = findViewById(R.id.lay2);
        moreAppsLayout = findViewById(R.id.lay3);
        rateLayout = findViewById(R.id.lay4);
        privacyLayout = findViewById(R.id.lay6);

        // The spacer height is the display height in pixels divided by 5 with integer truncation:
        // a 2400 px screen gives 480, and 2404 also gives 480.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        spaceView = findViewById(R.id.space);
        ViewGroup.LayoutParams spaceLayoutParams = spaceView.getLayoutParams();
        spaceLayoutParams.height = screenHeight / 5;
        spaceLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spaceView.setLayoutParams(spaceLayoutParams);


        tempBigContainer = findViewById(R.id.lytTempBig);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adCardView = findViewById(R.id.view1);
        // Without a network no ad is requested and lytTempBig keeps whatever visibility the layout
        // gives it. With one, the container is shown before the load starts.
        if (AppConfig2.isNetworkAvailable(this)) {
            tempBigContainer.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(SettingActivity.this, AppConfig2.nativeAdUnitId);
            builder.forNativeAd(new SettingNativeAdListener(SettingActivity.this));
            AdLoader adLoader = builder.withAdListener(new SettingAdListener(SettingActivity.this)).build();
            StringBuilderHelper.loadAd(adLoader);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        myCreationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, MyCreationActivity.class));
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text is a store listing link built from this app's package name, so
                // it always points at the installed app's own page.
                String shareBody = "\nBest app for Templete Video Maker\n\n"
                        + "https://play.google.com/store/apps/details?id="
                        + getPackageName();
                // Any exception from building or starting the chooser is caught and dropped, so a
                // failing share tap just does nothing.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {

                }
            }
        });
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, MoreAppActivity.class));
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no activity can handle the web URL, the user gets a toast asking for a
                // browser instead of a crash.
                try {
                    Intent Privacy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/2021/05/this-page-is-used-to-inform-website.html"));
                    startActivity(Privacy);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SettingActivity.this, "No application can handle this request"
                            + " Please install a web browser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: scheme is tried first so a store app can open the page directly.
                // When no app handles it, the same page is opened through its https address.
                try {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(rateIntent);
                }
            }
        });

        // The event is logged with an empty bundle on every creation of this screen, including
        // recreations.
        FirebaseAnalytics.getInstance(this).logEvent("setting_act", new Bundle());
    }


}
