/*
 * Shows a splash screen that prepares configuration and storage access before moving on to
 * DataMainActivity. With a network it copies stored URL and password values into AppConfig2,
 * starts a remote config fetch and a more-apps list request, and logs analytics events. It then
 * checks storage permissions, and once they are granted startAnimations plays the logo and text
 * animations and posts navigation four seconds later. The flags openedSettings, paused,
 * permissionGranted, permissionHandled and resumeAnimationPending link the permission callbacks,
 * the settings dialog and the pause/resume cycle. Leaving the screen blocks the pending
 * navigation, and coming back replays the animation, which posts it again.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixmenex.videomaker.videoeditor.bibu.Data.APIClient;
import com.ixmenex.videomaker.videoeditor.bibu.Data.APIInterface;
import com.ixmenex.videomaker.videoeditor.bibu.Data.MoreAppList;
import com.alvaza.utils.Log;

import app.util.StringBuilderHelper;

import app.ads.AppConfig2;
import app.ads.nativead.FirebaseLoadListener;
import app.ads.nativead.MoreAppsCallback;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    public ImageView logoView , splashTextView;
    public FirebaseRemoteConfig remoteConfig;
    public SharedPreferences prefs;
    public AlertDialog permissionDialog;
    public boolean paused;
    public boolean permissionPending;
    /**
     * Static so it outlives this activity. onCreate replaces it with an empty list before the
     * app-list request is sent.
     */
    public static List<MoreAppList.DATum> moreAppList = new ArrayList<>();
    public boolean openedSettings=false,permissionGranted=false;
    public static boolean hasLoadedApps = false;
    /**
     * Static, so it keeps counting rationale-type denials across activity instances. On API 30 and
     * above it decides whether a denial gets one more request or goes straight toward the settings
     * dialog.
     */
    public static int permissionRequestCount = 0;
    public APIInterface apiInterface;
    public static FirebaseAnalytics mFirebaseAnalytics;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        setContentView(R.layout.activity_splash);
        // Reset on every splash start so AppConfig2 starts from a not-ready state.
        AppConfig2.isReady = false;
        logoView = findViewById(R.id.iv_logo);
        splashTextView=findViewById(R.id.splash_text);
        moreAppList = new ArrayList<>();
        // Without a network, apiInterface, prefs and remoteConfig stay null and neither request is
        // made, but the permission check below still runs.
        if (AppConfig2.isNetworkAvailable(this)) {
            apiInterface = APIClient.More_getClient().create(APIInterface.class);
            Log.d("event---", "ffirebase_load");
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent("ffirebase_load", new Bundle());

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Each stored preference overrides the matching AppConfig2 value, and the current
            // value is the fallback when the key is absent.
            AppConfig2.zipPassword = prefs.getString("zip_password", AppConfig2.zipPassword);
            AppConfig2.tokenUrl = prefs.getString("url_token", AppConfig2.tokenUrl);
            AppConfig2.catListUrl = prefs.getString("url_category", AppConfig2.catListUrl);
            AppConfig2.videoMakerUrl = prefs.getString("url_video", AppConfig2.videoMakerUrl);

            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // A zero minimum fetch interval makes every launch fetch from the server instead of
            // reusing a cached result. Passing this activity to addOnCompleteListener scopes the
            // listener to its lifecycle.
            settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
            FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new FirebaseLoadListener(this));
            apiInterface.doGetAppList("trilogy").enqueue(new MoreAppsCallback(this));

        }
        // Either starts the animations at once, when access is already held, or leaves the outcome
        // to onRequestPermissionsResult.
        checkStoragePermission();
        Log.d("event---", "Splash_activity");
        // Assigned again here so the static analytics instance is set even when the network branch
        // was skipped.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("Splash_activity", new Bundle());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for request code 1 are handled, and an empty result array means the request
        // was interrupted, so it is ignored. Each requested permission name is checked in turn.
        if (requestCode == 1 && grantResults.length > 0) {
            for (String permission : permissions) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Rationale is shown only after a denial without "don't ask again". On API 30 and
                // above this branch falls through to the settings dialog at the end of the loop.
                if (sdkInt >= 23 && shouldShowRequestPermissionRationale(permission)) {
                    // denied without "don't ask again": ask once more below Android 11
                    ++permissionRequestCount;
                    if (sdkInt < 30) {
                        // Example with both storage permissions denied in one result: the first
                        // permission raises deniedCount from 0 to 1 and is skipped. The second
                        // raises it to 2, asks again for write access only, and resets it to 1, so
                        // each later round re-asks once.
                        ++deniedCount;
                        if (deniedCount != 2 && deniedCount != 3) {
                            continue;
                        }
                        if (deniedCount == 3) {
                            return;
                        }
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        deniedCount = 1;
                        openedSettings=false;
                        continue;
                    }
                } else {
                    // A value of 0 is PERMISSION_GRANTED. permissionHandled makes the toast and
                    // the animation start happen once even though the loop visits both permissions
                    // and the result can arrive more than once.
                    if (ContextCompat.checkSelfPermission(this, permission) == 0){
                        if (!isFinishing()) {
                            permissionGranted=true;
                            if (!permissionHandled){
                                permissionHandled = true;
                                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                                startAnimations();
                            }
                        }
                        continue;
                    }
                    // Denied with "don't ask again", or below API 23. On API 30 and above the
                    // first such denial triggers one more write request. Otherwise the dialog is
                    // skipped when the result at index deniedCount reports granted, and if not, a
                    // toast is shown first.
                    if (sdkInt >= 30) {
                        if (permissionRequestCount < 1) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            continue;
                        }
                        if (grantResults[deniedCount] == 0) {
                            continue;
                        }
                        Toast.makeText(this, "Read and write storage is not allowed！", Toast.LENGTH_SHORT).show();
                    }
                }
                // The settings dialog shows only when none is already visible, so repeated passes
                // through the loop cannot stack dialogs.
                showPermissionDialog(this,null, "You must allow Video to access photos, media and files on your device from Settings","Settings","Cancel");
            }
        }
    }

    /**
     * One-shot guard so a granted result starts the splash animation only once.
     */
    public boolean permissionHandled = false;

    /**
     * The positive button opens this app's system settings page and sets openedSettings so
     * onResume re-checks access on return. The negative button opens a second non-cancelable
     * prompt: "Yes" reopens this dialog on Android 11 and above or re-requests write access below
     * it, and "No" finishes the activity.
     */
    public void showPermissionDialog(Context context, String title, String message, String positive, String negative) {
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
            builder.setMessage(message);
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openedSettings=true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The app-details settings screen expects a package: URI naming this app's
                    // package.
                    intent.setData(Uri.parse(StringBuilderHelper.newBuilder("package:").append(getPackageName()).toString()));
                    // With NO_HISTORY and EXCLUDE_FROM_RECENTS, the settings screen does not
                    // remain in the back stack or the recent apps list once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);

                }
            });

            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    final AlertDialog.Builder builder=new AlertDialog.Builder(SplashActivity.this);
                    builder.setMessage("Give permission to access all video audio and image").setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {


                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        showPermissionDialog(SplashActivity.this,null, "You must allow Video to access photos, media and files on your device from Settings","Settings","Cancel");
                                    } else {

                                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    }
                                }
                            })


                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    alert.setCancelable(false);
                }
            });

            permissionDialog = builder.create();
            permissionDialog.show();
            // Made non-cancelable after showing so back presses and outside touches cannot dismiss
            // it without a choice.
            permissionDialog.setCancelable(false);
        }
    }

    /**
     * Per-instance counter used by the below-API-30 re-ask cycle and, on API 30 and above, as the
     * index into grantResults.
     */
    public int deniedCount = 0;

    // requests the storage permissions if missing, otherwise starts the splash animation
    public boolean checkStoragePermission() {
        // Both read and write access are required on API 23 and above. Below 23, permissions are
        // granted at install, so the else branch runs directly. It returns true only when the
        // animation was started.
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            return false;
        } else {
            permissionGranted = true;
            startAnimations();
            return true;
        }
    }

    /**
     * The logo moves from an offset of -300 on both axes to its place while fading in over 2000
     * ms, then pulses its scale 1→0.5→1 over 1000 ms. In parallel the text slides in from 300 px
     * to the right over 2000 ms.
     */
    public void startAnimations() {
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(logoView, "translationY", -300f, 0f),
                ObjectAnimator.ofFloat(logoView, "alpha", 0f, 1f),ObjectAnimator.ofFloat(logoView, "translationX", -300f, 0f));


        set.setDuration(2000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(logoView, "scaleX", 1f,0.5f,1f),
                        ObjectAnimator.ofFloat(logoView, "scaleY", 1f,.5f,1f));




                set.setInterpolator(new AccelerateInterpolator());
                set.setDuration(1000);
                set.start();
            }
        });
        set.start();


        AnimatorSet textSlide = new AnimatorSet();

        textSlide.playTogether(
                ObjectAnimator.ofFloat(splashTextView, "translationX", 300f, 0f));


        textSlide.setDuration(2000);
        textSlide.start();

        // Removing earlier callbacks first means repeated calls, from onResume or a permission
        // result, leave only one navigation pending, due 4000 ms after the latest call.
        navigationHandler.removeCallbacks(navigationRunnable);
        navigationHandler.postDelayed(navigationRunnable, 4000);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it posts to
     * the looper of the thread that builds the activity.
     */
    private final Handler navigationHandler = new Handler();
    private final Runnable navigationRunnable = new Runnable() {
        @Override
        public void run() {
            // When the screen was paused after permission was granted, this run does nothing.
            // onResume clears the flag and calls startAnimations, which posts navigation again.
            if (!resumeAnimationPending) {
                startActivity(new Intent(SplashActivity.this, DataMainActivity.class));
                finish();
            }
        }
    };
    public boolean resumeAnimationPending = false;

    /**
     * Left empty so back presses are ignored on the splash screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the pause for the return-from-settings path. Once permission is held, it also
        // blocks the pending navigation until onResume replays the animation.
        paused = true;
        if (permissionGranted) {
            resumeAnimationPending = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from settings: if access is still missing, another request is made and the
        // flag cleared. If it was granted and a pause was recorded, both flags are cleared and the
        // animation restarts. If no pause was recorded, the method returns early with
        // openedSettings still set.
        if (openedSettings){

            if (!checkStoragePermission()){
                checkStoragePermission();
                openedSettings = false;

            } else {
                if (!paused) return;
                else {
                    openedSettings = false;
                    paused = false;
                }
                startAnimations();
            }
        }
        else if (resumeAnimationPending) {
            resumeAnimationPending = false;
            startAnimations();
        }
    }

}
