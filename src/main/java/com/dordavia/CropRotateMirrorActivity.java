/*
 * Edits the first media of a scene in place. The rotate and mirror buttons call step, which
 * changes the media's angle or flip, writes cropRect back and rebuilds the preview. The frame's
 * fractions become a crop in source pixels in applyCrop, which both confirm and export run before
 * handing the scene back. The preview is one VirtualVideo at a time in video: each rebuild
 * releases the old one, and the player listener starts play whenever a build is prepared. export
 * hands the media to a VideoExporter and finishes only when the export succeeds.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.crop.crop.CropView;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.BaseActivity;
import app.editor.ClearCropBitmapRunnable;
import app.editor.CropPlayClickListener;
import app.editor.CropRotateStepNegListener;
import app.editor.CropRotateStepNegTwoListener;
import app.editor.CropRotateStepPosListener;
import app.editor.CropViewListener;
import app.editor.ExportProgressListener;
import app.editor.MediaSceneAdder;
import app.editor.VideoExporter;

/**
 * Crops, rotates and mirrors one photo or video. Started by start(...) with the media in a scene
 * ("intent_extra_scene"). The buttons step the media: step(-1) mirrors it, step(-2) turns it 90
 * degrees left, step(2) 90 degrees right; a frame over the preview chooses the crop. Confirm
 * returns RESULT_OK with "intent_extra_scene" (the scene whose media carries the new angle, mirror
 * and crop); export renders the edited media to a video first and adds its path as "edit_result".
 */
public class CropRotateMirrorActivity extends BaseActivity {
    public VirtualVideoView player;
    /** The crop frame over the preview; cropView is the same view. */
    public CropView previewView;
    public CropView cropView;
    /** Set while the crop frame holds a crop the user made; a rotate or mirror drops it. */
    public boolean cropMade;
    /** The crop in source pixels; empty for the whole source. */
    public RectF cropRect = new RectF();
    public Scene scene;
    public MediaObject media;
    public VirtualVideo video;
    public VideoExporter exporter;

    /** Opens the editor for the first media of scene; the result comes to requestCode. */
    public static void start(Activity from, Scene scene, int requestCode) {
        Intent intent = new Intent(from, CropRotateMirrorActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_rotate_mirror_activity);
        // The scene must hold at least one media; only the first one is edited.
        scene = getIntent().getParcelableExtra("intent_extra_scene");
        media = scene.getAllMedia().get(0);
        // An existing crop is loaded so that a rotate or mirror done before any new crop writes it
        // back unchanged through step.
        if (media.getClipRectF() != null) {
            cropRect.set(media.getClipRectF());
        }
        player = findViewById(R.id.cropVideoView);
        previewView = findViewById(R.id.cropView);
        cropView = previewView;
        previewView.setOnCropListener(new CropViewListener(this));
        findViewById(R.id.cropMirror).setOnClickListener(new CropRotateStepNegListener(this));
        findViewById(R.id.cropRotateLeft).setOnClickListener(new CropRotateStepNegTwoListener(this));
        findViewById(R.id.cropRotateRight).setOnClickListener(new CropRotateStepPosListener(this));
        findViewById(R.id.cropPlay).setOnClickListener(new CropPlayClickListener(this));
        findViewById(R.id.cropBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.cropConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCrop();
                setResult(RESULT_OK, new Intent().putExtra("intent_extra_scene", scene));
                finish();
            }
        });
        findViewById(R.id.cropExport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                export();
            }
        });
        // Every rebuild plays once prepared, and the end of play pauses and shows the play sign.
        player.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float time) {
            }

            @Override
            public void onPlayerCompletion() {
                stopPlayback();
            }

            @Override
            public void onPlayerPrepared() {
                startPlayback();
            }
        });
        // The first build leaves the crop frame as the view laid it out.
        rebuildPreview(false);
    }

    /**
     * One step: -1 mirrors the media left to right, -2 turns it 90 degrees left, 2 turns it 90
     * degrees right; the preview is rebuilt with the crop frame back on the whole picture.
     */
    public void step(int step) {
        if (step == -1) {
            // Two mirror presses return to no flip; any other flip type becomes horizontal.
            media.setFlipType(media.getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL ? FlipType.FLIP_TYPE_NONE
                    : FlipType.FLIP_TYPE_HORIZONTAL);
        } else {
            // step is multiplied by 45, so 2 and -2 give a quarter turn. Example: angle 0 with
            // step -2 gives (0 - 90) % 360 = -90, plus 360 is 270, % 360 is 270; angle 270 with
            // step 2 gives 360 % 360 = 0.
            media.setAngle(((media.getAngle() + step * 45) % 360 + 360) % 360);
        }
        // The stored crop goes back onto the media before the rebuild, so the preview keeps
        // showing it.
        media.setClipRectF(cropRect.isEmpty() ? null : new RectF(cropRect));
        rebuildPreview(true);
    }

    /** Rebuilds the preview; with resetFrame the crop frame also goes back to the whole picture. */
    public void rebuildPreview(boolean resetFrame) {
        // The player is paused before its video is released and replaced.
        player.pause();
        if (resetFrame) {
            previewView.setCropRectF(null);
        }
        // Releasing first keeps only one VirtualVideo bound to the player.
        if (video != null) {
            video.release();
        }
        video = new VirtualVideo();
        video.addScene(scene);
        try {
            video.build(player);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /** Plays the edited media (as soon as a rebuilt preview is ready), hiding the play sign. */
    public void startPlayback() {
        // Posted to run after the view's pending work; the player starts at once.
        previewView.post(new ClearCropBitmapRunnable(new CropViewListener(this)));
        player.start();
    }

    /** Stops playback and shows the play sign again. */
    public void stopPlayback() {
        player.pause();
        previewView.setStatebmp(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_media_play));
    }

    /** The frame over the preview becomes the media's crop, in source pixels. */
    public void applyCrop() {
        RectF frame = previewView.getCropRectF();
        // The frame is in fractions of the picture. A full frame (0, 0, 1, 1) before any crop was
        // made leaves cropRect as loaded, so an untouched frame never overwrites an existing crop.
        if (cropMade || !(frame.left == 0 && frame.top == 0 && frame.right == 1 && frame.bottom == 1)) {
            cropMade = true;
            // Example: a frame of (0.25, 0, 0.75, 1) on a 1920x1080 media gives (480, 0, 1440,
            // 1080).
            cropRect.set(frame.left * media.getWidth(), frame.top * media.getHeight(), frame.right * media.getWidth(),
                    frame.bottom * media.getHeight());
        }
        // An empty rect is stored as null, the whole source; the media gets a copy, so later
        // changes to cropRect don't reach it.
        media.setClipRectF(cropRect.isEmpty() ? null : new RectF(cropRect));
    }

    /** Renders the edited media to a new video; when done it is returned as "edit_result". */
    public void export() {
        player.pause();
        // The crop is applied before the exporter is made, so the render carries it.
        applyCrop();
        exporter = new VideoExporter(this, new MediaSceneAdder(this, media));
        // The listener reads the exporter captured here rather than the field, which a later
        // export call would replace.
        final VideoExporter current = exporter;
        exporter.exportListener = new ExportProgressListener(exporter) {
            @Override
            public void onExportEnd(int result) {
                super.onExportEnd(result);
                // Only a result at or above RESULT_SUCCESS returns and finishes; any other result
                // leaves the screen open.
                if (result >= VirtualVideo.RESULT_SUCCESS) {
                    setResult(RESULT_OK, new Intent().putExtra("intent_extra_scene", scene)
                            .putExtra("edit_result", current.outputPath));
                    finish();
                }
            }
        };
        exporter.exportWithBackground(media.getOutputAspectRatio(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the screen is hidden.
        player.pause();
    }

    @Override
    public void onDestroy() {
        // The preview's video is released with the screen.
        if (video != null) {
            video.release();
        }
        super.onDestroy();
    }
}
