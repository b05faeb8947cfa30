/*
 * Lets the user set how long the scene's first media object plays, with a live preview. onCreate
 * reads the scene from the intent, maps the media's current duration onto durationBar and builds
 * the first preview. Dragging the bar only updates the duration field; releasing it calls
 * setDuration, which sets the media's time range and rebuilds the VirtualVideo. play and pause
 * mirror the player state in the ivPlayerState icon, and confirm writes the range once more before
 * returning the same scene object.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.BaseActivity;
import app.editor.ImageDurationPlayClickListener;
import app.editor.ImageDurationPlayerListener;
import app.editor.ImageDurationSceneAdder;
import app.editor.VideoExporter;
import app.editor.VirtualVideoLoader;

/**
 * Sets how long a photo shows. Started by start with the photo in a scene
 * ("intent_extra_scene"); the bar picks 1..MAX_SECONDS in tenths of a second and the preview
 * plays the photo for that long. Confirm returns RESULT_OK with "intent_extra_scene" (the scene
 * whose photo now lasts the chosen time) and "image_duration" (seconds).
 */
public class ImageDurationActivity extends BaseActivity {
    /** The longest a photo can show, seconds. */
    public static final int MAX_SECONDS = 10;
    public Scene scene;
    public MediaObject media;
    public VirtualVideoView player;
    public VirtualVideo video;
    /** The play position bar. */
    public SeekBar seekBar;
    public TextView durationText;
    /** The duration bar, in tenths of a second above 1 s. */
    public SeekBar durationBar;
    /**
     * Current duration in seconds. Values set from the bar run from 1 to MAX_SECONDS as 1 +
     * progress / 10.
     */
    public float duration;

    /** Opens the screen for the first media of scene; the result comes to requestCode. */
    public static void start(Activity activity, Scene scene, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImageDurationActivity.class)
                .putExtra("intent_extra_scene", scene), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_duration_activity);
        scene = getIntent().getParcelableExtra("intent_extra_scene");
        media = scene.getAllMedia().get(0);
        duration = media.getDuration();
        player = findViewById(R.id.durationVideoView);
        seekBar = findViewById(R.id.durationPlayBar);
        durationText = findViewById(R.id.tvEditorDuration);
        durationBar = findViewById(R.id.durationBar);
        // A max of 90 steps: progress 0 is 1 s, 90 is 10 s, and each step is 0.1 s.
        durationBar.setMax((MAX_SECONDS - 1) * 10);
        // The inverse of the listener's mapping: 2.5 s gives round(1.5 * 10) = 15.
        durationBar.setProgress(Math.round((duration - 1) * 10));
        player.setOnPlaybackListener(new ImageDurationPlayerListener(this));
        findViewById(R.id.ivPlayerState).setOnClickListener(new ImageDurationPlayClickListener(this));
        durationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only the field changes while the thumb moves, for example progress 15 gives 2.5
                // s. The preview is rebuilt once, on release.
                duration = 1 + progress / 10f;
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops the current preview while a new value is being picked.
                pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                setDuration(duration);
            }
        });
        findViewById(R.id.durationBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.durationConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(R.id.durationExport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                // Playback stops before the export starts. The export uses the media's output
                // aspect ratio, with the scene setup supplied through ImageDurationSceneAdder
                // built on this activity.
                new VideoExporter(ImageDurationActivity.this, new ImageDurationSceneAdder(ImageDurationActivity.this))
                        .exportWithBackground(media.getOutputAspectRatio(), false);
            }
        });
        // Builds the first preview from the media's starting duration, so video exists before play
        // can be pressed.
        setDuration(duration);
    }

    /** The photo shows for seconds; the preview is rebuilt. */
    public void setDuration(float seconds) {
        duration = seconds;
        // The photo's range runs from 0 to seconds, which is what the rebuilt preview plays.
        media.setTimeRange(0, seconds);
        player.pause();
        // The previous video is released before a new one is loaded, so only one stays bound to
        // the player. It is null only on the first call, from onCreate.
        if (video != null) {
            video.release();
        }
        video = VirtualVideoLoader.load(player, box -> box.addScene(scene));
    }

    public void play() {
        player.start();
        setImageResource(R.id.ivPlayerState, R.drawable.btn_pause);
    }

    public void pause() {
        player.pause();
        setImageResource(R.id.ivPlayerState, R.drawable.btn_play);
    }

    /** Returns the scene with the photo's new duration. */
    public void confirm() {
        pause();
        // duration can change through onProgressChanged alone, without a release reaching
        // setDuration, so the range is written again before returning.
        media.setTimeRange(0, duration);
        // image_duration is a float extra in seconds; the scene is the same instance whose media
        // was just updated.
        setResult(RESULT_OK, new Intent().putExtra("intent_extra_scene", scene).putExtra("image_duration", duration));
        finish();
    }

    public void setImageResource(int viewId, int drawableRes) {
        setImageViewResource(viewId, drawableRes);
    }

    public void setViewEnabled(int viewId, boolean enabled) {
        findViewById(viewId).setEnabled(enabled);
    }

    public void showToast(int stringRes) {
        showToastRes(stringRes);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback and shows the play icon whenever the screen leaves the foreground.
        pause();
    }

    @Override
    public void onDestroy() {
        // Frees the last preview; setting it to null keeps a second release from running.
        if (video != null) {
            video.release();
            video = null;
        }
        super.onDestroy();
    }
}
