/*
 * Shows one template from a list passed in the intent, with its title, cover image, a streamed
 * sample video and ad banners, and lets the user start editing it. The preview button reuses a
 * downloaded zip when buildZipPath finds one, parsing it through loadTemplate, and hands the
 * result to openTemplate. openTemplate either downloads the zip behind a progress dialog or, once
 * templatePath is set, opens media selection (request 601) or the preview screen directly (request
 * 600). onActivityResult chains a 601 result into the preview and passes a 600 result back to this
 * activity's caller. The player is released in onPause and rebuilt in onResume, and the stopped
 * and isActive flags they set decide whether openTemplate may navigate.
 */
package com.dordavia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAdLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dordavia.ui.exoplayer.ExtExoPlayerView;

import app.ads.AppConfig2;
import app.editor.AEDownloadListener;
import app.editor.AppConfig;
import app.editor.BackPressClickListener;
import app.editor.BaseActivity;
import app.editor.DetailAdListener;
import app.editor.DetailNativeAdLoadedListener;
import app.editor.DownloadCancelListener;
import app.editor.RemoteConfigListener;
import app.editor.template.model.AEResource;
import app.dialog.ui.LoadingDialog;
import app.dialog.ui.controls.PlaybackControlView;
import app.editor.util.DialogUtils;
import app.editor.utils.PathUtils;
import app.utils.DownloadDialogHelper;
import app.player.VideoPlayer;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class AEDetailActivity extends BaseActivity {

    public SharedPreferences preferences;
    public FirebaseRemoteConfig remoteConfig;

    public boolean isReady;
    public LinearLayout nativeBanner;
    public NativeAdLayout fbNativeBanner;
    public CardView smallBanner;
    /**
     * Set by openTemplate before media selection starts, because the 601 result in
     * onActivityResult needs it to open the preview.
     */
    public AEResource selectedTemplate;

    /**
     * The file name joins the MD5 of downloadUrl with updateTime, so a template whose updateTime
     * changes maps to a new zip and the older file is no longer found by the preview button.
     */
    public static String buildZipPath(final AEResource item) {
        return PathUtils.aeDirectory + "/" + MD5.getMD5(item.downloadUrl) + item.updateTime + ".zip";
    }

    /**
     * Parses a downloaded zip and copies the listing's name, cover, media counts, URLs, repeat
     * flag, update time and aspect ratio onto the parsed resource, setting zipFile to the given
     * path. Returns null when parsing returns null or throws a JSON or IO error, and the caller
     * then keeps the listing item.
     */
    public static AEResource loadTemplate(final AEDetailActivity activity, final String zipPath, final AEResource item) {
        try {
            AEResource ae = DownloadDialogHelper.parseTemplate(zipPath);
            if (ae != null) {
                ae.picRepeat = item.picRepeat;
                ae.name = item.name;
                ae.coverUrl = item.coverUrl;
                ae.zipFile = zipPath;
                ae.setPreviewSize(item.aspectRatio, 0, 0);
                ae.setMediaCount(item.picNum, item.textNum, item.videoNum);
                ae.videoUrl = item.videoUrl;
                ae.downloadUrl = item.downloadUrl;
                ae.updateTime = item.updateTime;
                return ae;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serves both a template not yet fetched and a prepared one: an empty templatePath starts a
     * download, otherwise the template is opened. A null item only shows an error toast.
     */
    public static void openTemplate(final AEDetailActivity activity, final int position, final AEResource item) {
        if (item == null) {
            activity.showToastRes(R.string.ae_template_error);
            return;
        }
        if (TextUtils.isEmpty(item.templatePath)) {
            // A network check result of 0 shows the check-network toast and no download starts.
            if (CoreUtils.checkNetworkInfo(activity) == 0) {
                activity.showToast(activity.getString(R.string.please_check_network));
                return;
            }
            final String zipPath = buildZipPath(item);
            // keep the screen on while downloading
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.downloading = false;
            // The downloader id is the hash of the download URL, and it is given the same zip path
            // that the preview button checks with FileUtils.isExist.
            activity.downloader = new DownLoadUtils(activity, item.downloadUrl.hashCode(), item.downloadUrl, zipPath);
            activity.downloader.setInterval(1);
            activity.downloader.setItemTime(100);
            final DownloadCancelListener cancelListener = new DownloadCancelListener(activity);
            LoadingDialog currentDialog = DialogUtils.currentDialog;
            activity.progressDialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.dialog_download_ing), false, true, cancelListener);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            // The dialog is scaled to 100 and set to 1 straight away, so it does not sit at zero
            // when it first shows.
            activity.progressDialog.max = 100;
            activity.progressDialog.setProgress(activity.progressDialog.progress);
            activity.progressDialog.setProgress(1);
            activity.playerView.releasePlayer();
            activity.downloader.DownFile(new AEDownloadListener(activity, item, position));
        } else {
            activity.selectedTemplate = item;
            // A progress dialog left by the download branch is completed, dismissed and dropped,
            // and the keep-screen-on flag added there is cleared with it.
            if (activity.progressDialog != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                activity.progressDialog.setProgress(100);
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            // stopped is true between onPause and onResume and after onDestroy, so a request
            // arriving while the screen is not in the foreground opens nothing.
            if (activity.stopped) return;
            // A template with zero pictures and zero videos needs no media, so it goes straight to
            // the preview with a null media list under request 600.
            final boolean forcePath = item.picNum == 0 && item.videoNum == 0;
            if (!forcePath) {
                // isActive is cleared in onPause and set in onResume. Unlike stopped, it guards
                // only the media-selection path.
                if (activity.isActive) {
                    int picNum = item.picNum;
                    int videoNum = item.videoNum;
                    boolean forcePicRepeat = item.picRepeat;
                    String path = item.templatePath;
                    Intent intent = new Intent(activity, SelectMediaActivity.class);
                    intent.putExtra("PARAM_AE_MEDIA_detail", true);
                    intent.putExtra("ae_media_pic_num", picNum);
                    intent.putExtra("ae_media_video_num", videoNum);
                    intent.putExtra("ae_media_pic_repeat", forcePicRepeat);
                    intent.putExtra("path", path);
                    // The template reaches SelectMediaActivity through a static field, alongside
                    // the counts and path in the extras.
                    SelectMediaActivity.aeTemplate = item;
                    activity.startActivityForResult(intent, 601);
                }
            } else {
                AEPreviewActivity.startForResult(activity, item, null, item.picRepeat, 600);
            }
        }
    }

    /**
     * 从编辑界面返回
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 600 is the preview screen: its edited file path becomes this activity's own
        // result and is also passed to AppConfig.onEditResult. The intent is read only when
        // resultCode is RESULT_OK.
        if (requestCode == 600) {
            if (resultCode == RESULT_OK) {
                String filePath = data.getStringExtra("edit_result");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("edit_result", filePath);
                setResult(RESULT_OK, resultIntent);
                AppConfig2.selectedIndex = 1;
                AppConfig.onEditResult(AEDetailActivity.this, filePath);
            }
        } else if (requestCode == 601 && resultCode == RESULT_OK) {
            final ArrayList medias = data.getParcelableArrayListExtra("extra_media_list");
            AEPreviewActivity.startForResult(AEDetailActivity.this, selectedTemplate, medias, selectedTemplate.picRepeat, 600);
        }
    }

    public DownLoadUtils downloader;
    public boolean downloading = false;
    public LoadingDialog progressDialog;
    public SimpleDraweeView thumbnailView;
    public RelativeLayout previewButton;
    public PreviewFrameLayout previewFrame;
    public ExtExoPlayerView playerView;
    /**
     * Static, so the title set in onCreate stays readable after this activity is gone, until the
     * next one is created and overwrites it.
     */
    public static String currentTitle;
    /** Shown over the preview until the sample video is ready to play. */
    public View loadingView;

    /** The player view's listener: it hides the activity's loadingView once playback is ready. */
    public static class PlayerCallback implements ExtExoPlayerView.PlaybackListener {
        public final AEDetailActivity activity;

        public PlayerCallback(AEDetailActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isCurrentpotraitmode = false;
        DisplayMetrics[] metrics = {CoreUtils.getMetrics()};
        // The +0F makes the division floating point; integer division would give 0 for any
        // portrait screen. A 1080 x 1920 screen gives exactly 0.5625 and qualifies, while 1080 x
        // 2400 gives 0.45 and does not.
        if ((metrics[0].widthPixels / (metrics[0].heightPixels + 0F)) >= 0.5625f) {
            if (CoreUtils.checkDeviceVirtualBar(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color1));
            View decor = getWindow().getDecorView();
            // Clearing the light navigation and light status bar flags keeps the bar icons light
            // against the colour set on both bars. The O branch runs before the M branch and each
            // reads the current visibility, so neither undoes the other.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(decor.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color1));
        }
        setContentView(R.layout.aedetail_layout_activity);
        paused = false;

        nativeBanner = findViewById(R.id.native_banner);
        smallBanner =findViewById(R.id.banner_small);
        fbNativeBanner = findViewById(R.id.fb_native_banner);

        // With a network, an AdMob native ad is requested, and both the native container and the
        // small banner card are handed to its listeners. Without one, both native containers are
        // hidden and only the small banner card is shown.
        if (AppConfig2.isNetworkAvailable(this)) {
            LinearLayout container=nativeBanner;
            CardView cardView=smallBanner;
            AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig2.nativeAdUnitIdAlt);
            builder.forNativeAd(new DetailNativeAdLoadedListener(this,container,cardView));
            AdLoader adLoader = builder.withAdListener(new DetailAdListener(this,container,cardView)).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } else {
            nativeBanner.setVisibility(View.GONE);
            fbNativeBanner.setVisibility(View.GONE);
            smallBanner.setVisibility(View.VISIBLE);
        }

        playerView = findViewById(R.id.exoPlayer);
        thumbnailView = findViewById(R.id.ivItemImage);
        previewFrame = findViewById(R.id.previewFrame);
        previewButton = findViewById(R.id.btnPreview);
        loadingView = findViewById(R.id.loadingView);
        final ArrayList<AEResource> templates = getIntent().getParcelableArrayListExtra("param_ae_list");
        int intExtra = getIntent().getIntExtra("param_ae_position", 0);
        // finish() does not return from onCreate, so the remote-config and analytics steps below
        // still run when no list was passed.
        if (templates == null) {
            finish();
        } else {
            findViewById(R.id.btnLeft).setOnClickListener(new BackPressClickListener(this));
            // A one-element array lets the click listener below replace the current template after
            // parsing a downloaded zip, which a captured local variable could not.
            final AEResource[] holder = {templates.get(intExtra)};
            currentTitle = holder[0].name;
            ((TextView) findViewById(R.id.tvTitle)).setText(holder[0].name);
            previewFrame.setAspectRatio(holder[0].aspectRatio);
            // The cover is requested at 60% of its listed size, truncated, so 1000 x 750 becomes
            // 600 x 450.
            DownloadDialogHelper.loadImage(thumbnailView, holder[0].coverUrl, isCurrentpotraitmode, (int) (holder[0].coverWidth * 0.6f), (int) (holder[0].coverHeight * 0.6f));
            String videoUrl = holder[0].videoUrl;
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            Context context = playerView.getContext();
            Context versionContext = playerView.getContext();
            String packageName = playerView.getContext().getPackageName();
            int sdkInt = Util.SDK_INT;
            String versionName = "?";
            try {
                String ownPackageName = versionContext.getPackageName();
                versionName = versionContext.getPackageManager().getPackageInfo(ownPackageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // the version stays "?"
            }
            // The user agent takes the form package/version (Linux;Android release)
            // ExoPlayerLib/2.3.1, with the version "?" when the package lookup fails.
            String userAgent = packageName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/" + "2.3.1";
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent, bandwidthMeter);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri uri = Uri.parse(videoUrl);
            // Only the media source is built here; the player that plays it is created and
            // prepared in onResume.
            playerView.mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
            playerView.playbackListener = new PlayerCallback(this) {
                public void onPrepare(boolean prepared) {
                }

                public void onComplete() {
                }
            };
            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String zipPath = buildZipPath(holder[0]);
                    AEResource item = holder[0];
                    // A zip already on disk is parsed first. On success the parsed template
                    // replaces holder[0], so later taps reuse it; on failure the listing item is
                    // opened and, with an empty templatePath, downloaded again.
                    if (FileUtils.isExist(zipPath)) {
                        item = loadTemplate(AEDetailActivity.this, zipPath, holder[0]);
                        if (item != null) holder[0] = item;
                    }
                    openTemplate(AEDetailActivity.this, 0, item);
                }
            });
        }
        // String.matches needs the whole string to match, and this pattern has no special
        // characters, so the block runs only while zipPassword equals "zip_password". Saved
        // preferences then replace the password and URLs, each keeping its current value when
        // nothing is saved, and a remote-config fetch starts.
        if (AppConfig2.zipPassword.matches("zip_password")) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            AppConfig2.zipPassword = preferences.getString("zip_password", AppConfig2.zipPassword);
            AppConfig2.tokenUrl = preferences.getString("url_token", AppConfig2.tokenUrl);
            AppConfig2.catListUrl = preferences.getString("url_category", AppConfig2.catListUrl);
            AppConfig2.videoMakerUrl = preferences.getString("url_video", AppConfig2.videoMakerUrl);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // A minimum fetch interval of 0 lets each fetch go to the server instead of returning
            // cached values.
            settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
            FirebaseRemoteConfigSettings settings = settingsBuilder.build();
            remoteConfig.setConfigSettingsAsync(settings);

            // Registering the completion listener with this activity ties it to the activity's
            // lifecycle, so the Tasks API removes it when the activity stops.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigListener(this));
        }
        // Logged on every creation, including when finish() was called above.
        FirebaseAnalytics.getInstance(this).logEvent("online_video_playact", new Bundle());
    }

    public boolean paused = false, stopped = false;

    /**
     * Setting stopped, paused and isActive together means openTemplate neither navigates nor opens
     * media selection until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopped = true;
        paused = true;
        isActive = false;
        if (playerView != null) {
            // isPaused marks that a rebuild is needed, and onResume builds a player only while it
            // is set.
            playerView.isPaused = true;
            SimpleExoPlayer player = playerView.player;
            if (player != null) {
                // The play state is saved before release: resumePaused is true when playback was
                // paused, and onResume then restores it paused instead of playing.
                playerView.resumePaused = !player.getPlayWhenReady();
                playerView.releasePlayer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        if (paused) {
            paused = false;
        }
        isActive = true;
        if (playerView != null) {
            SimpleExoPlayer player = playerView.player;
            if (player == null) {
                boolean shouldStart;
                // The player is null in this branch, so only isPaused (true until the first build
                // and again after onPause) leads to a build.
                if (!playerView.isPaused) {
                    int state;
                    shouldStart = player != null && (state = player.getPlaybackState()) != ExoPlayer.STATE_IDLE
                            && state != ExoPlayer.STATE_ENDED && playerView.player.getPlayWhenReady();
                } else {
                    shouldStart = true;
                }
                if (shouldStart) {
                    if (playerView.player == null) {
                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector(selectionFactory);
                        DefaultLoadControl loadControl = new DefaultLoadControl();
                        Context context = playerView.getContext();
                        // The new player uses adaptive track selection over a fresh bandwidth
                        // meter and the default load control, with no DRM session manager.
                        SimpleExoPlayer newPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl, null, 0, 5000L);
                        SimpleExoPlayer oldPlayer = playerView.player;
                        // A previous player would be detached from listeners and surface before
                        // the new one is installed. On this path playerView.player is null, so
                        // that step does not run.
                        if (oldPlayer != newPlayer) {
                            if (oldPlayer != null) {
                                oldPlayer.setVideoListener(null);
                                oldPlayer.removeListener(playerView.playerListener);
                                playerView.player.setVideoSurface(null);
                            }
                            playerView.player = (VideoPlayer) newPlayer;
                            // When the view has a controller, its listener moves from its old
                            // player to the new one, and updateAll refreshes it.
                            if (playerView.useController) {
                                PlaybackControlView controller = playerView.controlView;
                                ExoPlayer controllerPlayer = controller.player;
                                if (controllerPlayer != newPlayer) {
                                    if (controllerPlayer != null) {
                                        controllerPlayer.removeListener(controller.playerListener);
                                    }
                                    controller.player = newPlayer;
                                    newPlayer.addListener(controller.playerListener);
                                    controller.updateAll();
                                }
                            }
                            // Video output follows the view's surface type, TextureView or
                            // SurfaceView; any other view gets no video surface.
                            View surfaceView = playerView.surfaceView;
                            if (surfaceView instanceof TextureView) {
                                newPlayer.setVideoTextureView((TextureView) surfaceView);
                            } else if (surfaceView instanceof SurfaceView) {
                                newPlayer.setVideoSurfaceView((SurfaceView) surfaceView);
                            }
                            newPlayer.setVideoListener(playerView.playerListener);
                            newPlayer.addListener(playerView.playerListener);
                            playerView.updateController(false);
                            playerView.checkVideoTrack();
                        }
                    }
                    // A resumeWindow of -1 means no saved position. With one, preparing with
                    // resetPosition false keeps the seek; without one, true starts at the default
                    // position, and resetState false keeps the rest.
                    boolean haveResumePosition = playerView.resumeWindow != -1;
                    if (playerView.resumePaused) {
                        playerView.player.setPlayWhenReady(false);
                    } else {
                        playerView.player.setPlayWhenReady(true);
                    }
                    if (haveResumePosition) {
                        playerView.player.seekTo(playerView.resumeWindow, playerView.resumePosition);
                    }
                    // Removing before adding keeps playerListener registered only once, even if it
                    // was already attached.
                    playerView.player.removeListener(playerView.playerListener);
                    playerView.player.addListener(playerView.playerListener);
                    playerView.player.prepare(playerView.mediaSource, !haveResumePosition, false);
                    playerView.isPaused = false;
                }
            }
        }
    }

    /**
     * stopped is set first, so openTemplate navigates nowhere if reached afterwards. The download
     * is cancelled and the player released, and nulling playerView makes the null checks in
     * onPause and onResume skip player work.
     */
    @Override
    public void onDestroy() {
        stopped = true;
        if (downloader != null) {
            downloader.setCancel();
            downloader = null;
        }
        if (playerView != null) {
            playerView.releasePlayer();
            playerView = null;
        }
        super.onDestroy();
    }

}
