/*
 * Lets the user set one clip's speed while watching it. The seek bar maps progress to speed in 20
 * steps per 1x. Dragging pauses the player, and releasing the bar rebuilds the preview through
 * preview(), which writes the speed into media and reloads the whole scene. The clip is edited in
 * place inside the received scene, which confirm() sends back.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.Locale;

import app.editor.BaseActivity;
import app.editor.SpeedPreviewBackListener;
import app.editor.SpeedPreviewConfirmListener;
import app.editor.VirtualVideoLoader;

/**
 * Changes the playback speed of one clip. Started by start with the clip in a scene
 * ("intent_extra_scene"); the bar picks MIN_SPEED..MAX_SPEED in steps of 0.05 and the preview
 * plays at that speed. confirm() returns RESULT_OK with "intent_extra_scene" (the scene whose
 * clip has the new speed, so its duration is the trim length over the speed) and "speed".
 */
public class SpeedPreviewActivity extends BaseActivity {
    public static final float MIN_SPEED = 0.25f, MAX_SPEED = 4f;
    public Scene scene;
    public MediaObject media;
    public VirtualVideoView player;
    public VirtualVideo video;
    public SeekBar speedBar;
    public TextView speedText;
    /**
     * The chosen speed; it is written into media by preview and confirm, not by the bar.
     */
    public float speed;

    /** Opens the screen for the first media of scene; the result comes to requestCode. */
    public static void start(Activity activity, Scene scene, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SpeedPreviewActivity.class)
                .putExtra("intent_extra_scene", scene), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_preview_activity);
        scene = getIntent().getParcelableExtra("intent_extra_scene");
        // Only the scene's first media is edited.
        media = scene.getAllMedia().get(0);
        player = findViewById(R.id.speedVideoView);
        speedBar = findViewById(R.id.speedBar);
        speedText = findViewById(R.id.speedText);
        findViewById(R.id.speedBack).setOnClickListener(new SpeedPreviewBackListener(this));
        findViewById(R.id.speedConfirm).setOnClickListener(new SpeedPreviewConfirmListener(this));
        // (4 - 0.25) * 20 gives a maximum of 75. A clip at 1x starts at progress round(0.75 * 20)
        // = 15.
        speedBar.setMax(Math.round((MAX_SPEED - MIN_SPEED) * 20));
        speedBar.setProgress(Math.round((media.getSpeed() - MIN_SPEED) * 20));
        // The listener is attached after setProgress, so the initial progress does not fire it;
        // speed is set from media below instead.
        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress 15 gives 0.25 + 0.75 = 1.00x, and progress 75 gives 4.00x.
                speed = MIN_SPEED + progress / 20f;
                // Locale.US keeps the decimal separator a dot, as in 1.25x.
                speedText.setText(String.format(Locale.US, "%.2fx", speed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                player.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                preview();
            }
        });
        speed = media.getSpeed();
        speedText.setText(String.format(Locale.US, "%.2fx", speed));
        preview();
    }

    /** Rebuilds the preview at the chosen speed and plays it. */
    public void preview() {
        // The speed is written into the clip first, because the new preview is built from scene.
        media.setSpeed(speed);
        player.pause();
        if (video != null) {
            // The old VirtualVideo is released before a new one is loaded into the same player.
            video.release();
        }
        video = VirtualVideoLoader.load(player, box -> box.addScene(scene));
        player.start();
    }

    /** Confirms: the clip keeps the chosen speed and the scene is returned. */
    public void confirm() {
        player.pause();
        // Set again here, so a speed chosen since the last preview still reaches the returned
        // scene.
        media.setSpeed(speed);
        setResult(RESULT_OK, new Intent().putExtra("intent_extra_scene", scene).putExtra("speed", speed));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onDestroy() {
        if (video != null) {
            // Nulled so that a second release cannot happen through this field.
            video.release();
            video = null;
        }
        super.onDestroy();
    }
}
