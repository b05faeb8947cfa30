/*
 * Trims one clip of a scene and sets its rotation, then returns the edited scene to the caller.
 * onCreate reads the extras, clears the clip's trim range so times are positions in the source,
 * and builds a preview with reload(). It then wires either the fixed-length frame strip or the
 * free range bar, both of which report through TrimViewListener. The range lives in startMs/endMs,
 * in milliseconds. The strip's thumbnails are rendered on a single background thread and handed to
 * the main thread one by one. confirm() writes the range and angle back into the media, and
 * onDestroy stops the thumbnail thread and releases the preview.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.crop.CropView;
import com.dordavia.ui.extrangseekbar.ExtRangeSeekbarPlus;
import com.dordavia.ui.extrangseekbar.VideoTrimFixedView;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dialog.ui.seekbar.BaseRangeSeekBar;
import app.editor.BaseActivity;
import app.editor.CropListener;
import app.editor.RotateClickListener;
import app.editor.util.DialogUtils;

/**
 * Trims one clip and rotates it. Started by start(...) with the clip in a scene ("intent_extra_scene"), its
 * current trim range (seconds; the whole clip when empty) and "fixed_length". By time (fixed_length
 * true) the range's length is the length kept and the frame strip picks where it starts; free trim
 * shows the range bar instead, whose two handles pick start and end. The rotate button adds 90
 * degrees. Confirm returns RESULT_OK with "intent_extra_scene" (the scene with the trimmed, rotated
 * media) and "trim_start"/"trim_end" (seconds). A clip shorter than the length asked for can't be
 * trimmed: confirm then shows trim_too_short and stays.
 */
public class TrimMediaActivity extends BaseActivity {
    public VirtualVideoView videoView;
    public VideoTrimFixedView trimView;
    /** The two-handle bar of free trim, over the whole source (ms). */
    public ExtRangeSeekbarPlus rangeBar;
    public CropView cropView;
    public TextView rangeText;
    /** The user's rotation, +90 per tap of the rotate button (not wrapped). */
    public int rotateAngle;
    public Scene scene;
    /** The clip being trimmed; its trim range is the whole source while this screen shows it. */
    public MediaObject media;
    public VirtualVideo video;
    public boolean fixedLength;
    /** The chosen range in the source, ms. */
    public long startMs, endMs;
    private ExecutorService executor;

    /** The trim strip's and the range bar's callback; the strip reaches this screen through activity. */
    public static class TrimViewListener implements VideoTrimFixedView.TrimCallback, BaseRangeSeekBar.OnRangeChangeListener {
        /**
         * Every strip or bar event is forwarded here; the listener holds no state of its own.
         */
        public final TrimMediaActivity activity;

        public TrimViewListener(TrimMediaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTouchDown(int target) {
            activity.onTrimTouchDown();
        }

        @Override
        public void onSeek(long time) {
            activity.seekTo(time);
        }

        /**
         * The indicator position is ignored; only the two ends change the range.
         */
        @Override
        public void onRangeChanged(long left, long right, long indicator) {
            activity.onTrimRangeChanged(left, right);
        }
    }

    /** Opens the trim screen for the first media of scene; the result comes to requestCode. */
    public static void start(Activity activity, Scene scene, boolean fixedLength, float trimStart, float trimEnd,
                          int requestCode) {
        Intent intent = new Intent(activity, TrimMediaActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra("fixed_length", fixedLength);
        intent.putExtra("trim_start", trimStart);
        intent.putExtra("trim_end", trimEnd);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trim_media_activity);
        Intent intent = getIntent();
        scene = intent.getParcelableExtra("intent_extra_scene");
        fixedLength = intent.getBooleanExtra("fixed_length", true);
        // Both extras are seconds; a missing extra reads as 0, and an end that is not after the
        // start is treated as empty.
        float trimStart = intent.getFloatExtra("trim_start", 0f);
        float trimEnd = intent.getFloatExtra("trim_end", 0f);
        media = scene.getAllMedia().get(0);
        // The stored angle is read before the range is cleared, so a second rotation starts from
        // the clip's earlier one.
        rotateAngle = media.getAngle();
        // Cleared before reload() builds the preview, so the preview plays the whole source and
        // startMs/endMs can be used as source positions.
        media.setTimeRange(0, 0);
        float sourceLength = media.getIntrinsicDuration();
        startMs = Math.round(trimStart * 1000);
        // For example, trimStart 1.5 with trimEnd 0 on a 10 s source gives startMs 1500 and endMs
        // 10000.
        endMs = Math.round((trimEnd > trimStart ? trimEnd : sourceLength) * 1000);

        videoView = findViewById(R.id.trimVideoView);
        trimView = findViewById(R.id.trimFixedView);
        rangeBar = findViewById(R.id.trimRangeBar);
        cropView = findViewById(R.id.trimCropView);
        rangeText = findViewById(R.id.trimRangeText);
        cropView.setOnCropListener(new CropListener(this));
        TrimViewListener trimListener = new TrimViewListener(this);
        trimView.trimCallback = trimListener;
        rangeBar.rangeChangeListener = trimListener;
        trimView.setVisibility(fixedLength ? View.VISIBLE : View.GONE);
        rangeBar.setVisibility(fixedLength ? View.GONE : View.VISIBLE);
        findViewById(R.id.trimRotate).setOnClickListener(new RotateClickListener(this));
        findViewById(R.id.trimBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.trimConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The playback listener is attached before reload(), so onPlayerPrepared can seek to the
        // range's start once the first build is ready.
        videoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float time) {
                // Playback stays inside the chosen range.
                if (time * 1000 >= endMs) {
                    videoView.pause();
                    videoView.seekTo(startMs / 1000f);
                }
            }

            @Override
            public void onPlayerCompletion() {
            }

            @Override
            public void onPlayerPrepared() {
                DialogUtils.dismissLoading();
                videoView.seekTo(startMs / 1000f);
            }
        });
        reload();
        showRange();
        // Posted so it runs after layout: the strip's frame sizes and the bar's width only exist
        // once the views have been measured.
        trimView.post(new Runnable() {
            @Override
            public void run() {
                if (fixedLength) {
                    loadFrames();
                } else {
                    placeHandles();
                }
            }
        });
    }

    /** Rebuilds the preview with the clip at the current rotation. */
    public void reload() {
        // Pausing first stops the old video from playing while it is replaced; the rotate listener
        // calls this again after changing rotateAngle.
        videoView.pause();
        media.setAngle(rotateAngle);
        if (video != null) {
            // Each rebuild creates a new VirtualVideo, so the previous one is released here rather
            // than leaked.
            video.release();
        }
        video = new VirtualVideo();
        video.addScene(scene);
        try {
            video.build(videoView);
        } catch (InvalidStateException e) {
            DialogUtils.dismissLoading();
        }
    }

    /** Sets up the frame strip for the range's length and fills it with snapshots of the clip. */
    public void loadFrames() {
        // The strip gets its own VirtualVideo built from a cloned scene, so taking snapshots does
        // not go through the preview's video.
        VirtualVideo source = new VirtualVideo();
        source.addScene(scene.clone());
        // The first argument is the clip's width/height ratio, with the height floored at 1 so a
        // zero height cannot divide by zero; a 1920x1080 clip gives about 1.78.
        trimView.setVideo(media.getWidth() / (float) Math.max(1, media.getHeight()), source,
                (int) (endMs - startMs), startMs);
        final int count = trimView.frameCount;
        final int msPerFrame = trimView.msPerFrame;
        // The sizes are floored at 1 because createBitmap rejects a zero width or height.
        final int width = Math.max(1, trimView.frameWidth);
        final int height = Math.max(1, trimView.frameHeight);
        final VirtualVideo frameSource = source;
        // trimView keeps the same executor, and onDestroy's shutdownNow makes the loop below stop
        // at its next isShutdown check.
        executor = Executors.newSingleThreadExecutor();
        trimView.executor = executor;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count && !executor.isShutdown(); i++) {
                    final Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // Snapshot times start at 0 of the source and step by msPerFrame; with
                    // msPerFrame 500, frame 3 is taken at 1.5 s.
                    frameSource.getSnapshot(TrimMediaActivity.this, i * msPerFrame / 1000f, frame);
                    // The loop variable cannot be captured by the posted Runnable, so it is copied
                    // into a final local.
                    final int index = i;
                    // frames is read while drawing, so it is filled on the main thread.
                    trimView.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            trimView.frames.put(index, frame);
                            trimView.handler.sendEmptyMessage(10);
                        }
                    });
                }
            }
        });
    }

    /** Free trim: the range bar spans the whole source with its handles at the range (after layout: times map to its width). */
    public void placeHandles() {
        // The bar works in milliseconds, so the source length in seconds is scaled; 10.0 s gives
        // 10000.
        rangeBar.totalDuration = Math.round(media.getIntrinsicDuration() * 1000);
        // The right handle is set before the left one.
        rangeBar.setRightTime(endMs);
        rangeBar.setLeftTime(startMs);
    }

    /** The strip moved or the range bar's handles were let go: the range is now startMs..endMs of the source. */
    public void onTrimRangeChanged(long startMs, long endMs) {
        // The fields are overwritten without checks; the callers report ends in milliseconds of
        // the source.
        this.startMs = startMs;
        this.endMs = endMs;
        showRange();
    }

    /** Shows the source at ms. */
    public void seekTo(long ms) {
        videoView.seekTo(ms / 1000f);
    }

    /** A drag on the strip or the range bar began: playback stops. */
    public void onTrimTouchDown() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    private void showRange() {
        // Both ends are cast to int milliseconds for formatTime.
        rangeText.setText(formatTime((int) startMs) + " - " + formatTime((int) endMs));
    }

    /** Returns the scene with the media trimmed to the range and rotated. */
    public void confirm() {
        // Confirm is refused while the strip reports trimming as disabled, or when the range is
        // longer than the source; the user stays on this screen.
        if (!trimView.trimEnabled || endMs - startMs > Math.round(media.getIntrinsicDuration() * 1000)) {
            showToastRes(R.string.trim_too_short);
            return;
        }
        // Converts back to seconds for the media; for example, 1500..6500 ms becomes 1.5..6.5 s.
        media.setTimeRange(startMs / 1000f, endMs / 1000f);
        media.setAngle(rotateAngle);
        Intent data = new Intent();
        data.putExtra("intent_extra_scene", scene);
        // The caller gets the same range in seconds, so passing it back into start() reopens this
        // screen on the same range.
        data.putExtra("trim_start", startMs / 1000f);
        data.putExtra("trim_end", endMs / 1000f);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the preview from playing while the screen is hidden.
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            // shutdownNow interrupts the frame task, and the loop condition ends it before any
            // further snapshots are taken.
            executor.shutdownNow();
        }
        if (video != null) {
            video.release();
        }
        // Closes a loading dialog that is still showing, for example when the screen closes before
        // the preview was ready.
        DialogUtils.dismissLoading();
        super.onDestroy();
    }
}
