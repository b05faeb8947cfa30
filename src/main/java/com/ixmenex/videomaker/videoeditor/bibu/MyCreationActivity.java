/*
 * Shows the app's saved .mp4 and .gif files from PathUtils.getOutputPath in a two-column grid,
 * newest first. onCreate styles the system bars, logs an analytics event, and either starts a
 * native ad load into the banner views or, offline, shows only the small banner card. Below M it
 * reads the folder at once; from M it shows a rationale dialog or requests WRITE_EXTERNAL_STORAGE
 * when that is missing, and onRequestPermissionsResult reloads after a grant. loadVideos rebuilds
 * videoItems on each call and switches between the grid, an empty message and the progress bar.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.nativead.ConfigItem;
import app.ads.nativead.MyCreationAdListener;
import app.ads.nativead.MyCreationNativeAdListener;
import app.ads.nativead.PermissionDialogClickListener;
import app.ads.nativead.VideoData;
import app.ads.nativead.VideoListAdapter;
import app.ads.AppConfig2;
import app.editor.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class MyCreationActivity extends AppCompatActivity {

    public RecyclerView videoRecycler;
    /**
     * Replaced by a new list on every loadVideos call; the adapter made in that call holds that
     * list.
     */
    public ArrayList<ConfigItem> videoItems;
    public VideoListAdapter videoAdapter;
    public ProgressBar loadingProgress;
    public TextView noVideosText;
    public LinearLayout backLayout;
    public FirebaseAnalytics analytics;

    public CardView smallBannerCard;
    public LinearLayout nativeBannerLayout;
    public NativeAdLayout fbBannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycreation_activity);
        // From O the second setSystemUiVisibility call replaces the first, so it carries both
        // light flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }

        // The instance is kept in analytics, and the event is logged on each onCreate.
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analytics.logEvent("creation_activity", new Bundle());
        this.nativeBannerLayout = findViewById(R.id.native_banner);
        this.smallBannerCard = findViewById(R.id.banner_small);
        this.fbBannerLayout = findViewById(R.id.fb_native_banner);
        // Online, the native ad and ad-event listeners both get the same banner layout and small
        // card; offline, both native layouts are hidden and the small card shows.
        if (AppConfig2.isNetworkAvailable(MyCreationActivity.this)) {
                LinearLayout linearLayout = this.nativeBannerLayout;
                CardView cardView = this.smallBannerCard;
                AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig2.nativeAdUnitIdAlt);
                builder.forNativeAd(new MyCreationNativeAdListener(MyCreationActivity.this, linearLayout, cardView));
                AdLoader adLoader = builder.withAdListener(new MyCreationAdListener(MyCreationActivity.this, linearLayout, cardView)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
        } else {
                this.nativeBannerLayout.setVisibility(View.GONE);
                this.fbBannerLayout.setVisibility(View.GONE);
                this.smallBannerCard.setVisibility(View.VISIBLE);
        }

        videoRecycler = findViewById(R.id.recyclerView);
        loadingProgress = findViewById(R.id.progressBar);
        noVideosText = findViewById(R.id.tvNoDownloadsShowDownloads);
        // backLayout is the iv_back view; tapping it only finishes this screen.
        backLayout = findViewById(R.id.iv_back);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Before M storage permission is granted at install, so the output folder is read
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            File file = new File(PathUtils.getOutputPath(this));
            loadVideos(file);

        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The rationale is true after an earlier denial; OK is handled by
                // PermissionDialogClickListener with this activity, and Cancel has no listener, so
                // it only dismisses.
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Write external storage permission is required.");
                    builder.setTitle("Please grant permission");
                    builder.setPositiveButton(
                            "OK",
                            new PermissionDialogClickListener(this));
                    builder.setNeutralButton("Cancel", null);
                    builder.create().show();
                } else {
                    // 123 is the request code that onRequestPermissionsResult checks before
                    // reloading.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                }
            } else {
                File file = new File(PathUtils.getOutputPath(this));
                loadVideos(file);
            }
        }

        File file = new File(PathUtils.getOutputPath(this));
        loadVideos(file);

    }

    /**
     * listFiles gives null when path is missing, not a directory or unreadable, which leads to the
     * final else; an empty folder gives an empty array and reaches the empty message through the
     * inner else. Files are sorted by last-modified time, newest first, before filtering, so the
     * grid keeps that order.
     */
    public final void loadVideos(File path) {
        videoItems = new ArrayList<>();
        File[] listFile = path.listFiles();
        if (listFile != null) {
            System.out.println("Descending order.");
            Arrays.sort(listFile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (listFile != null) {
            for (File files : listFile) {
                if (!files.isDirectory()) {
                    // Each item carries the file name in name and the absolute path in value.
                    ConfigItem item = new VideoData();
                    item.name = files.getName();
                    DateUtils.getRelativeTimeSpanString(files.lastModified(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String mimeType = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(files).toString()));
                    item.value = files.getAbsolutePath();
                    long kib = 1024;
                    String size;
                    if (files.length() < kib) {
                        size = String.format(getString(R.string.app_size_b), (double) files.length());
                    } else if (((double) files.length()) < Math.pow(1024.0d, 2.0d)) {
                        size = String.format(getString(R.string.app_size_kib), (double) (files.length() / kib));
                    } else if (((double) files.length()) < Math.pow(1024.0d, 3.0d)) {
                        size = String.format(getString(R.string.app_size_mib), ((double) files.length()) / Math.pow(1024.0d, 2.0d));
                    } else {
                        size = String.format(getString(R.string.app_size_gib), ((double) files.length()) / Math.pow(1024.0d, 3.0d));
                    }
                    // The suffix test is case-sensitive: clip.mp4 and anim.gif are kept, while
                    // clip.MP4, clip.mov and directories are dropped.
                    if (files.getName().endsWith(".mp4") || files.getName().endsWith(".gif")) {
                        videoItems.add(item);
                    }
                }
            }
            // At least one match: the progress bar and message hide, and a new two-column adapter
            // replaces any earlier one.
            if (videoItems != null && videoItems.size() != 0) {
                loadingProgress.setVisibility(View.GONE);
                noVideosText.setVisibility(View.GONE);
                videoRecycler.setVisibility(View.VISIBLE);
                videoAdapter = new VideoListAdapter(MyCreationActivity.this, videoItems);
                videoRecycler.setLayoutManager(new GridLayoutManager(MyCreationActivity.this, 2));
                videoRecycler.setAdapter(videoAdapter);
            } else if (videoItems == null || videoItems.size() == 0) {
                loadingProgress.setVisibility(View.GONE);
                noVideosText.setText("No videos!");
                noVideosText.setVisibility(View.VISIBLE);
                videoRecycler.setVisibility(View.GONE);
            }
        } else {
            // Reached when listFiles returned null.
            loadingProgress.setVisibility(View.GONE);
            noVideosText.setText("No videos!");
            noVideosText.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from an interrupted request, counts as a denial just like a
        // refusal; the message shows whatever the request code.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            noVideosText.setVisibility(View.VISIBLE);
            noVideosText.setText("Please grant permission. To access your downloaded videos.");
        } else if (requestCode == 123) {
            File file = new File(PathUtils.getOutputPath(this));
            loadVideos(file);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
