/*
 * Runs the project editor: it keeps the project as a list of scenes plus an optional music path,
 * and turns them into one VirtualVideo for the preview on every reload(). Menu buttons are shown
 * or hidden by the session's UI config and open child screens for results. onActivityResult
 * replaces the scenes, the proportion or the music, and then always calls reload(), so the preview
 * always reflects the current fields. Playback position flows from the player into playState, the
 * seek bar and the time text, and user drags on the bar flow back into the player. Export builds a
 * separate video through onVideoReady from clones of the same scenes and music, and opens the
 * saved file when it succeeds.
 */
package com.dordavia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.demo.VideoEditAloneActivity;
import com.dordavia.ui.HighLightSeekBar;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;

import app.config.UiConfig;
import app.editor.AppSession;
import app.editor.BaseActivity;
import app.editor.EditorMenuToggleListener;
import app.editor.ExportProgressListener;
import app.editor.PlayPauseClickListener;
import app.editor.VideoEditBackClickListener;
import app.editor.VideoEditClickListener;
import app.editor.VideoEditInfoListener;
import app.editor.VideoEditPlayClickListener;
import app.editor.VideoEditSizeUpdater;
import app.editor.VideoExporter;
import app.editor.model.MediaTag;
import app.editor.util.EditState;
import app.editor2.EditPreviewClickListener;
import app.editor2.PreviewHost;

/**
 * The main editor of a project: the scenes ("intent_extra_scene") play in a preview with a seek
 * bar; the clip list is edited in EditPreviewActivity (request 2000), one category at a time in
 * VideoEditAloneActivity (request 2001, its export becomes the project), the music is picked in
 * MoreMusicActivity (request 20), each menu button shown as the UI config's features switch it,
 * and the project exported to an mp4 in the output folder, which then opens in
 * VideoPreviewActivity. Its listeners use isPreviewPlaying(), pausePreview(), startPreview(), the project video
 * virtualVideo and playFromStart().
 */
public class VideoEditActivity extends BaseActivity implements VideoExporter.VideoCallback {
    /** Request codes of the category editor and the music picker. */
    public static final int REQUEST_CATEGORY = 2001, REQUEST_MUSIC = 20;
    /**
     * The project's clips; it is replaced entirely when a child screen returns, never edited item
     * by item here.
     */
    public ArrayList<Scene> sceneList = new ArrayList<>();
    /** Width / height of the output; 0 follows the media. */
    public float mediaProportion;
    /**
     * Passed in with the scenes and updated from the clip list's result.
     */
    public int proportionStatus;
    public EditState editState = new EditState();
    /** The project's background music file; the preview and the export play it with the scenes. */
    public String musicPath;

    public VirtualVideoView videoView;
    public VirtualVideo virtualVideo;
    /**
     * Updated on every position report and on user seeks; reset to 0 by reload, playFromStart and
     * prepareForPreview.
     */
    public PlayState playState = new PlayState();
    /** Playback reached the end. */
    public boolean playbackEnded;
    /** Set to force portrait on the player's next info 2. */
    public boolean forcePortrait;
    public HighLightSeekBar highlightBar;
    public TextView timeText;
    public String logTag = "VideoEditActivity";
    /** The player's container; its size is copied into MediaConstants. */
    public View containerView;
    public Timeline timeline = new Timeline();
    public PreviewHost previewHost = new PreviewHost();
    /**
     * Holds the export in progress; replaced by every new export.
     */
    public VideoExporter exporter;

    /** The player's position. */
    public static class PlayState {
        /** Current position, seconds. */
        public float currentTime;
    }

    /** The project's scene selection. */
    public static class Timeline {
        /**
         * Index into the project's scenes.
         */
        public int selectedIndex;
    }

    /** Lets the preview button (EditPreviewClickListener) reach the editor. */
    public static class PreviewCallback {
        /**
         * The editor the preview button reaches through previewHost.
         */
        public final VideoEditActivity activity;

        public PreviewCallback(VideoEditActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        Intent intent = getIntent();
        ArrayList<Scene> scenes = intent.getParcelableArrayListExtra("intent_extra_scene");
        if (scenes != null) {
            // A missing extra leaves the project empty rather than null.
            sceneList.addAll(scenes);
        }
        mediaProportion = intent.getFloatExtra("extra_media_proportion", 0f);
        proportionStatus = intent.getIntExtra("edit_proportion_status", 0);
        // Null when the project has no music; addMusic then adds none.
        musicPath = intent.getStringExtra("extra_music_path");

        containerView = findViewById(R.id.editorContainer);
        videoView = findViewById(R.id.editorVideoView);
        highlightBar = findViewById(R.id.editorSeekBar);
        timeText = findViewById(R.id.editorTime);
        // Set before the clip button's listener is created with previewHost.
        previewHost.callback = new PreviewCallback(this);

        findViewById(R.id.btnEditorBack).setOnClickListener(new VideoEditBackClickListener(this));
        findViewById(R.id.btnEditorPlay).setOnClickListener(new PlayPauseClickListener(this));
        findViewById(R.id.btnEditorReplay).setOnClickListener(new VideoEditPlayClickListener(this));
        findViewById(R.id.btnEditorMenu).setOnClickListener(new EditorMenuToggleListener(this));
        findViewById(R.id.btnEditorClips).setOnClickListener(new EditPreviewClickListener(previewHost));
        UiConfig config = AppSession.getInstance().uiConfig;
        // Unlike the category buttons, this one keeps the listener set above; showFeature only
        // switches its visibility.
        showFeature(config, R.id.btnEditorClips, UiConfig.Feature.CLIP_EDITING);
        addCategory(config, R.id.btnEditorSubtitle, "Subtitle", UiConfig.Feature.TITLING);
        addCategory(config, R.id.btnEditorSticker, "Sticker", UiConfig.Feature.EFFECTS);
        addCategory(config, R.id.btnEditorFilter, "Filter", UiConfig.Feature.FILTER);
        addCategory(config, R.id.btnEditorEffect, "Effect", UiConfig.Feature.SPECIAL_EFFECTS);
        // A null feature means the button is always shown.
        addCategory(config, R.id.btnEditorOsd, "OSD", null);
        addCategory(config, R.id.btnEditorCollage, "Collage", null);
        addCategory(config, R.id.btnEditorGraffiti, "Graffiti", null);
        // The second argument is the tab passed to MoreMusicActivity as "menu".
        addMusicPicker(config, R.id.btnEditorMusic, 1, UiConfig.Feature.SOUNDTRACK);
        addMusicPicker(config, R.id.btnEditorSound, 2, UiConfig.Feature.SOUND);
        findViewById(R.id.btnEditorExport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                export();
            }
        });
        containerView.setOnClickListener(new VideoEditClickListener(this));
        videoView.setOnInfoListener(new VideoEditInfoListener(this));
        videoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float time) {
                playState.currentTime = time;
                // Both the seek bar and the time text work in milliseconds, so a position of 2.5 s
                // shows as progress 2500.
                highlightBar.setProgress((int) (time * 1000));
                timeText.setText(formatTime((int) (time * 1000)));
            }

            @Override
            public void onPlayerCompletion() {
                playbackEnded = true;
                // Only the play icon is reset here; the position is left where playback stopped.
                setImageViewResource(R.id.btnEditorPlay, R.drawable.btn_play);
            }

            @Override
            public void onPlayerPrepared() {
                // The seek bar's range is set from the built video's length once the player is
                // ready, so the bar and the positions it gets share one scale.
                highlightBar.setMax((int) (videoView.getDuration() * 1000));
            }
        });
        highlightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the setProgress calls from onGetCurrentPosition
                // would otherwise loop back into seekTo.
                if (fromUser) {
                    videoView.seekTo(progress / 1000f);
                    playState.currentTime = progress / 1000f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                pausePreview();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Posted so it runs after layout, when the container has its measured size.
        containerView.post(new VideoEditSizeUpdater(this));
        reload();
    }

    /** Shows the menu button buttonId only while feature (null: always) is on; true when it shows. */
    private boolean showFeature(UiConfig config, int buttonId, UiConfig.Feature feature) {
        // A button is on when it has no feature or when the session's feature set contains its
        // feature.
        boolean on = feature == null || config.features.contains(feature);
        findViewById(buttonId).setVisibility(on ? View.VISIBLE : View.GONE);
        return on;
    }

    /** The menu button buttonId opens the category editor on category. */
    private void addCategory(UiConfig config, int buttonId, final String category, UiConfig.Feature feature) {
        // A hidden button gets no click listener.
        if (showFeature(config, buttonId, feature)) {
            findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCategory(category);
                }
            });
        }
    }

    /** The menu button buttonId opens the music picker on its tab for menu (1 music, 2 sounds). */
    private void addMusicPicker(UiConfig config, int buttonId, final int menu, UiConfig.Feature feature) {
        if (showFeature(config, buttonId, feature)) {
            findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview is paused before the picker opens; its result arrives in
                    // onActivityResult under REQUEST_MUSIC.
                    pausePlayback();
                    startActivityForResult(new Intent(VideoEditActivity.this, MoreMusicActivity.class)
                            .putExtra("menu", menu), REQUEST_MUSIC);
                }
            });
        }
    }

    /** Opens the category editor on the whole project: one scene with a copy of every clip, in order. */
    public void openCategory(String category) {
        pausePlayback();
        // All clips of all scenes are flattened into one scene; the category editor's export comes
        // back as "edit_result" and replaces the whole project.
        Scene project = VirtualVideo.createScene();
        for (Scene scene : sceneList) {
            for (MediaObject media : scene.getAllMedia()) {
                project.addMedia(media.clone());
            }
        }
        startActivityForResult(new Intent(this, VideoEditAloneActivity.class).putExtra("edit_classify", category)
                .putExtra("intent_extra_scene", project), REQUEST_CATEGORY);
    }

    /** Puts the scenes into a new project video in the preview. */
    public void reload() {
        // Every reload builds a new video from the current fields, so the old one is paused and
        // released first.
        videoView.pause();
        if (virtualVideo != null) {
            virtualVideo.release();
        }
        virtualVideo = new VirtualVideo();
        for (Scene scene : sceneList) {
            virtualVideo.addScene(scene);
        }
        addMusic(virtualVideo);
        // Zero or less leaves the preview's aspect ratio to the media.
        if (mediaProportion > 0) {
            videoView.setPreviewAspectRatio(mediaProportion);
        }
        // The new video starts at 0, so the kept position and the ended flag are reset to match.
        playState.currentTime = 0;
        playbackEnded = false;
        try {
            virtualVideo.build(videoView);
        } catch (InvalidStateException e) {
            // A failed build is only logged; the editor stays open and virtualVideo still holds
            // the new, unbuilt video.
            e.printStackTrace();
        }
    }

    public boolean isPreviewPlaying() {
        return videoView.isPlaying();
    }

    public void pausePreview() {
        videoView.pause();
        setImageViewResource(R.id.btnEditorPlay, R.drawable.btn_play);
    }

    public void startPreview() {
        // Starting again clears the ended flag that onPlayerCompletion set.
        playbackEnded = false;
        videoView.start();
        setImageViewResource(R.id.btnEditorPlay, R.drawable.btn_pause);
    }

    /** Play/pause while playback has not reached the end. */
    public void togglePlay() {
        if (isPreviewPlaying()) {
            pausePreview();
        } else {
            startPreview();
        }
    }

    /** Plays from the start. */
    public void playFromStart() {
        // The position is also reset in playState, because the next position report may not arrive
        // before it is read.
        videoView.seekTo(0);
        playState.currentTime = 0;
        startPreview();
    }

    /** Hides the editor menu when menuVisible, shows it otherwise. */
    public void toggleMenu(boolean menuVisible) {
        // The argument is the menu's current visibility, so true hides it and false shows it.
        findViewById(R.id.rlEditorMenuAndSubLayout).setVisibility(menuVisible ? View.GONE : View.VISIBLE);
    }

    public void pausePlayback() {
        // Unlike pausePreview, this does nothing while the player is already stopped.
        if (isPreviewPlaying()) {
            pausePreview();
        }
    }

    /** Before the clip list opens in EditPreviewActivity: the current position is dropped. */
    public void prepareForPreview() {
        playState.currentTime = 0;
    }

    /** Dialog 2 (shown at once): play on from the current position, or from the start. */
    @Override
    public Dialog onCreateDialog(int id) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.editor_play_from_start)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        startPreview();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        playFromStart();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** Exports the project to a new mp4 in the output folder; the saved video then opens. */
    public void export() {
        // Playback is paused so the preview does not keep playing while the export runs.
        pausePlayback();
        exporter = new VideoExporter(this, this);
        // Captured so the listener opens this export's output even if a later export replaces the
        // exporter field.
        final VideoExporter current = exporter;
        exporter.exportListener = new ExportProgressListener(exporter) {
            @Override
            public void onExportEnd(int result) {
                super.onExportEnd(result);
                // Results at or above RESULT_SUCCESS count as success; any other result opens
                // nothing.
                if (result >= VirtualVideo.RESULT_SUCCESS) {
                    AppSession.openMedia(VideoEditActivity.this, current.outputPath);
                }
            }
        };
        // The given proportion wins; otherwise it is the preview's video size when the video has
        // length and a height, for example 1920x1080 gives about 1.78, and 1 otherwise.
        float ratio = mediaProportion > 0 ? mediaProportion : virtualVideo.getDuration() > 0 && videoView.getVideoHeight() > 0
                ? videoView.getVideoWidth() / (float) videoView.getVideoHeight() : 1f;
        exporter.exportWithBackground(ratio, true);
    }

    /** The export's new video gets a copy of every scene. */
    @Override
    public void onVideoReady(VirtualVideo video) {
        // The exporter calls this with its own new video, which is filled from clones of the
        // scenes, so the export never shares scene objects with the preview.
        for (Scene scene : sceneList) {
            video.addScene(scene.clone());
        }
        addMusic(video);
    }

    /** Adds the project's music, when it has one, to video. */
    private void addMusic(VirtualVideo video) {
        if (musicPath != null) {
            // The preview and the export both get the same music through this method.
            video.addMusic(new Music(musicPath));
        }
    }

    /** The clip list came back from EditPreviewActivity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the clip list's request; a missing scene list keeps the current scenes, but the
        // proportion, the status and the reload still apply.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Scene> scenes = data.getParcelableArrayListExtra("intent_extra_scene");
            if (scenes != null) {
                sceneList.clear();
                sceneList.addAll(scenes);
            }
            // A missing extra keeps the current value.
            mediaProportion = data.getFloatExtra("extra_media_proportion", mediaProportion);
            proportionStatus = data.getIntExtra("edit_proportion_status", proportionStatus);
            reload();
        } else if (requestCode == REQUEST_CATEGORY && resultCode == RESULT_OK && data != null) {
            // The exported video is the project's one clip now; the music stays.
            try {
                Scene scene = VirtualVideo.createScene();
                String path = data.getStringExtra("edit_result");
                // addMedia runs before the list is cleared, so an invalid path shows the toast and
                // leaves the project as it was.
                scene.addMedia(path).setTag(MediaTag.fromPath(path));
                sceneList.clear();
                sceneList.add(scene);
                reload();
            } catch (InvalidArgumentException e) {
                showToastRes(R.string.media_exception);
            }
        } else if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null) {
            // A result without this extra sets the music to null, and reload then builds the
            // project without music.
            musicPath = data.getStringExtra("extra_music_path");
            reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while playing, so the play icon is not reset needlessly.
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        if (virtualVideo != null) {
            // The preview's video is released; the export video belongs to the exporter and is not
            // released here.
            virtualVideo.release();
        }
        super.onDestroy();
    }
}
