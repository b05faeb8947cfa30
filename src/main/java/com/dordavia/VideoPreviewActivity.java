/*
 * Plays one video, taken from a view intent's data Uri or from an "action_path" extra, inside a
 * frame sized to the video's aspect ratio. It offers tap-to-toggle playback, a seek bar with a
 * position and duration readout, share buttons and a native ad area. The MediaPlayer callbacks set
 * in onCreate drive playback: onPrepared sizes the frame and starts the video, and progressUpdater
 * then polls the position every 100 ms. seekTo, pausePlayback and completion remove that poll, and
 * startPlayback posts it again. onPause saves the position and onResume returns to it, and both
 * set the shared AppConfig2.adsEnabled flag.
 */
package com.dordavia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmenex.videomaker.videoeditor.bibu.DataMainActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

import app.ads.AppConfig2;
import app.core.AdLoaderHelper;
import app.editor.BaseActivity;
import app.editor.DialogDismissListener;
import app.editor.FullStatusDialogRunnable;
import app.editor.InstagramShareListener;
import app.editor.WhatsAppShareListener;
import app.editor.FacebookShareListener;
import app.editor.ShareVideoListener;
import app.editor.VideoPreviewNativeAdListener;
import app.editor.VideoPreviewAdListener;
import app.editor.RateUsClickListener;
import app.editor.util.TimeFormatter;
import app.editor.util.ToastUtil;

@SuppressLint("HandlerLeak")
public class VideoPreviewActivity extends BaseActivity {

    /**
     * Receives the video's aspect ratio once the video is prepared, and is the tap target that
     * toggles play and pause.
     */
    public PreviewFrameLayout previewFrame;
    public TextView currentPositionText;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageView playStateIcon;
    public VideoView videoView;
    /**
     * Set only when the intent is not ACTION_VIEW; when it is non-empty it is handed to
     * setVideoPath.
     */
    public String actionPath;
    /** The path (or view Uri) of the video shown. */
    public String videoPath;
    public ImageView fbShareButton;
    public ImageView instaShareButton;
    public ImageView whatsappShareButton;
    public ImageView moreShareButton;

    public LinearLayout nativeBanner, homeButton;
    /** The Facebook native banner container. */
    public NativeAdLayout nativeAdLayout;
    public CardView bannerSmall;

    /**
     * -1 means there is nothing to restore; onResume restores only positive values, so a position
     * of 0 is never restored.
     */
    public int savedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tag is inherited from BaseActivity and is later shown as the toolbar title.
        tag = getString(R.string.priview_title);
        setContentView(R.layout.video_prieview_activity);
        // Clears the light-bar flags so both bars draw light icons over the statusbar_color1
        // background.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color1));
            View view = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 26) {
                getWindow().getDecorView().setSystemUiVisibility(view.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
            }
            if (Build.VERSION.SDK_INT >= 23) {
                view.setSystemUiVisibility(view.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color1));
        }
        nativeBanner = findViewById(R.id.native_banner);
        bannerSmall = findViewById(R.id.banner_small);
        nativeAdLayout = findViewById(R.id.fb_native_banner);
        // An ad is requested only when a network is available; otherwise both native containers
        // are hidden and the small banner card is shown.
        if (AppConfig2.isNetworkAvailable(this)) {
            final LinearLayout native_banner = nativeBanner;
            final CardView banner_small = bannerSmall;

            AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig2.nativeAdUnitIdAlt);
            // Both containers are handed to the ad listeners, which take over their visibility
            // once the load succeeds or fails.
            builder.forNativeAd(new VideoPreviewNativeAdListener(this, native_banner, banner_small));

            AdLoader adLoader = builder.withAdListener(new VideoPreviewAdListener(this, native_banner, banner_small)).build();
            AdLoaderHelper.load(adLoader);
        } else {

            nativeBanner.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);
            bannerSmall.setVisibility(View.VISIBLE);
        }
        AppConfig2.debugMode = true;
        Intent intent = getIntent();
        Uri uri = null;
        // Exactly one of uri and actionPath gets a value here, so at most one of setVideoPath and
        // setVideoURI runs further down.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
            videoPath = String.valueOf(uri);
        } else {
            actionPath = intent.getStringExtra("action_path");
            videoPath = actionPath;
        }

        previewFrame = findViewById(R.id.rlPreview);
        currentPositionText = findViewById(R.id.tvEditorCurrentPos);
        durationText = findViewById(R.id.tvEditorDuration);
        seekBar = findViewById(R.id.sbEditor);
        playStateIcon = findViewById(R.id.ivPlayerState);
        videoView = findViewById(R.id.vvPriview);
        whatsappShareButton = findViewById(R.id.whatsappshare);
        fbShareButton = findViewById(R.id.fbappshare);
        instaShareButton = findViewById(R.id.insta);
        moreShareButton = findViewById(R.id.moreshare);

        homeButton = findViewById(R.id.btnhome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The main screen is started without finishing this activity, so this screen stays
                // on the back stack.
                startActivity(new Intent(VideoPreviewActivity.this, DataMainActivity.class));
            }
        });

        findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        TextView textView = findViewById(R.id.tvTitle);
        textView.setText(tag);


        previewFrame.setClickable(true);
        previewFrame.setOnClickListener(clickListener);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // This is a placeholder maximum until onPrepared sets it to the duration in milliseconds,
        // after which progress equals the playback position.
        seekBar.setMax(100);
        savedPosition = -1;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playStateIcon.getVisibility() != View.VISIBLE) {
                    playStateIcon.setVisibility(View.VISIBLE);
                }
                seekTo(0);
                currentPositionText.setText(formatTime2(0));
                durationText.setText(formatTime2(mp.getDuration()));
                seekBar.setMax(mp.getDuration());
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                if (previewFrame != null) {
                    // The division is done in float. For example, 1920x1080 gives about 1.778,
                    // while a zero width or height, as with audio-only media, falls back to 4:3,
                    // about 1.333.
                    double aspect = (videoWidth > 0 && videoHeight > 0) ? (float) videoWidth / videoHeight
                            : 4.0 / 3.0;
                    previewFrame.setAspectRatio(aspect);
                }
                startPlayback();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(
                    MediaPlayer mp,
                    int what,
                    int extra) {
                // On a playback error the user sees a toast and leaves the screen through
                // onBackPressed, which pauses first if the video is playing.
                ToastUtil.show(VideoPreviewActivity.this, R.string.preview_error);
                onBackPressed();
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to the start and shows the play icon without restarting, so the video
                // waits for a tap.
                resetPlayback();
                videoView.removeCallbacks(progressUpdater);
            }
        });
        if (!TextUtils.isEmpty(actionPath)) {
            videoView.setVideoPath(actionPath);
        }
        if (uri != null) {
            videoView.setVideoURI(uri);
        }
        instaShareButton.setOnClickListener(new InstagramShareListener(this));
        whatsappShareButton.setOnClickListener(new WhatsAppShareListener(this));
        fbShareButton.setOnClickListener(new FacebookShareListener(this));
        moreShareButton.setOnClickListener(new ShareVideoListener(this));
        // The rate-us dialog is built only when selectedIndex is 1 and is shown one second after
        // creation; because it cannot be cancelled by back or an outside touch, only the listeners
        // of its two buttons close it.
        if (AppConfig2.selectedIndex == 1) {
            final Dialog fbDialog = new Dialog(this, R.style.AppTheme);
            fbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fbDialog.setContentView(R.layout.new_rate_us);
            fbDialog.setCanceledOnTouchOutside(false);
            fbDialog.setCancelable(false);
            fbDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 26 and above the next call replaces these flags, so the dialog gets
                    // both light bars, the opposite of the activity's dark bars.
                    fbDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    if (Build.VERSION.SDK_INT >= 26) {
                        fbDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                }
                fbDialog.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
                fbDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            }
            final RatingBar ratingBar = fbDialog.findViewById(R.id.dialogRatingBar);
            ratingBar.setNumStars(5);
            TextView tvRateNow = fbDialog.findViewById(R.id.tvRateNow);
            ImageView tvCancel = fbDialog.findViewById(R.id.tvRateCancel);
            tvRateNow.setOnClickListener(new RateUsClickListener(this, ratingBar, fbDialog));
            tvCancel.setOnClickListener(new DialogDismissListener(this, fbDialog));
            // The no-argument Handler binds to the current thread's looper, which is the main
            // thread here in onCreate.
            Handler handler = new Handler();
            handler.postDelayed(new FullStatusDialogRunnable(this, fbDialog), 1000);
        }
        // Logs a "video_shareAct" event with an empty bundle each time the screen is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("video_shareAct", bundle);
    }

    /**
     * Rewinds to 0 without starting playback; because seekTo also cancels the position poll, the
     * bar stays at 0 until startPlayback runs.
     */
    public void resetPlayback() {
        seekTo(0);
        seekBar.setProgress(0);
        playStateIcon.setImageResource(R.drawable.btn_play);
        playStateIcon.setVisibility(View.VISIBLE);
        currentPositionText.setText(TimeFormatter.format(0L, false, true));
    }

    /**
     * Starts playback, fades the icon out, and restarts the poll. Removing the poll before posting
     * it keeps only one chain running; without that, repeated taps would stack chains that each
     * reschedule every 100 ms.
     */
    public void startPlayback() {
        videoView.start();
        playStateIcon.setImageResource(R.drawable.btn_pause);
        Animation bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                android.R.anim.fade_out
        );
        playStateIcon.setAnimation(bottomDown);
        playStateIcon.setVisibility(View.INVISIBLE);
        videoView.removeCallbacks(progressUpdater);
        videoView.post(progressUpdater);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickView(v);
        }
    };

    /**
     * The toggle follows the player's actual state rather than the icon's.
     */
    @Override
    public void clickView(View v) {
        if (videoView.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Reschedules itself before updating the UI, so it keeps ticking every 100 ms until removed.
     * The seek bar is given milliseconds, which match the range set in onPrepared.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int currentPosition = videoView.getCurrentPosition();
            videoView.postDelayed(this, 100L);
            seekBar.setProgress(currentPosition);
            currentPositionText.setText(formatTime2(currentPosition));
        }
    };


    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Records whether the video was playing when the drag began, so that releasing the thumb
        // resumes playback only in that case.
        public boolean wasPlaying;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set by progressUpdater arrives here with fromUser false; without this check
            // each tick would seek to the current position.
            if (!fromUser) {
                return;
            }
            currentPositionText.setText(TimeFormatter.format(progress, false, true));
            seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            wasPlaying = videoView.isPlaying();
            if (wasPlaying) {
                pausePlayback();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (wasPlaying) {
                startPlayback();
            }
        }
    };

    /**
     * Removing the poll first stops it from pushing the bar back to the old position while the
     * seek is pending. Callers that want polling to continue must call startPlayback afterwards.
     */
    public void seekTo(int position) {
        videoView.removeCallbacks(progressUpdater);
        videoView.seekTo(position);
    }

    public String formatTime2(int millis) {
        return TimeFormatter.format(millis, false, true);
    }

    /**
     * Returns true when the package manager finds the package and false on NameNotFoundException;
     * the returned info is not used.
     */
    public boolean isInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Can be called while already paused; it then only shows the play icon and removes the poll.
     */
    public void pausePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        playStateIcon.setImageResource(R.drawable.btn_play);
        playStateIcon.setVisibility(View.VISIBLE);
        videoView.removeCallbacks(progressUpdater);
    }

    @Override
    public void onBackPressed() {
        // Pausing first also stops the poll before the activity's default back handling runs.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                pausePlayback();
            }
        }
        backHandler.handleBack();
    }

    /** The back action handed on once playback is paused. */
    public BackHandler backHandler = new BackHandler();

    /** Hands a back press on to the activity's default: the screen is left. */
    public class BackHandler {
        public void handleBack() {
            // Calls Activity's own onBackPressed, which skips this class's override and so avoids
            // recursion.
            VideoPreviewActivity.super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            // Stops the player when the activity is destroyed.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // adsEnabled is true while this screen is in the background and false while it is in the
        // foreground.
        AppConfig2.adsEnabled = true;
        if (videoView != null) {
            // The position is read before pausing. For example, leaving at 12,345 ms stores 12345,
            // and onResume rewinds, seeks to 12345, clears the value to -1 and restarts playback.
            savedPosition = videoView.getCurrentPosition();
            pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig2.adsEnabled = false;
        // If the stored value is not positive, as on the first resume (-1) or when leaving at 0,
        // nothing is restored and the player keeps its state.
        if (savedPosition > 0 && videoView != null) {
            resetPlayback();
            seekTo(savedPosition);
            savedPosition = -1;
            startPlayback();
        }
    }
}
