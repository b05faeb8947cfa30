/*
 * Edits a single scene over a preview. onCreate reads the category and the scene from the intent,
 * builds the preview from a clone of the scene, and adds a headless exit panel. Panels drive
 * playback through the TimelineController methods, which convert between the player's seconds and
 * their milliseconds. Progress reaches them through notifyProgress, which fans out to listeners
 * kept in a SparseArray. Filter choices go both into editState for the export and into the live
 * VirtualVideo. A panel's done path ends in onSure, which flags the change and exports; its back
 * path ends in onBack, which asks through the exit dialog only while changes are unconfirmed.
 */
package com.dordavia.demo;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.config.UiConfig;
import app.editor.AppSession;
import app.editor.BaseActivity;
import app.editor.TimelineController;
import app.editor.TimelineData;
import app.editor.VideoExporter;
import app.editor.common.EditSessionHost;
import app.editor.fragment.BaseEffectFragment;
import app.editor.fragment.DewatermarkFragment;
import app.editor.fragment.FilterGridFragment;
import app.editor.fragment.NetworkFilterFragment;
import app.editor.model.MediaClip;
import app.editor.panel.style.FilterCallback;
import app.editor.sceneexport.PlayToggleClickListener;
import app.editor.sceneexport.PreviewPlayerListener;
import app.editor.sceneexport.SceneExportCallback;
import app.editor.util.ActivityHost;
import app.editor.util.EditHolder;
import app.editor.util.EditState;
import app.editor2.AudioTrackFragment;
import app.editor2.CaptionEditor;
import app.editor2.EditorPanel;
import app.editor2.FilterFragment;
import app.editor2.GraffitiFragment;
import app.editor2.TimelineBaseFragment;
import app.editor2.VideoEditFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one category of one scene alone (Subtitle, Sticker, Filter, Effect, OSD, Collage or
 * Graffiti, named by the extra "edit_classify"; the scene is the extra "intent_extra_scene") over a
 * preview, then exports the scene with that category's layer. The first prepare of the preview
 * mounts the category's panel (PreviewPlayerListener); the panels get player control
 * (TimelineController) and the edit state (ActivityHost) from this screen.
 */
public class VideoEditAloneActivity extends BaseActivity implements TimelineController, ActivityHost,
        FilterCallback, BaseEffectFragment.EditorCallback {
    /** The category being edited. */
    public String classify;
    /** Set until the first prepare has mounted the panel. */
    public boolean firstPrepare = true;
    /**
     * The preview player. It works in seconds, and getCurrentPosition, getDuration and seekPreview
     * convert to and from the panels' milliseconds.
     */
    public VirtualVideoView videoView;
    /** The project video shown in videoView. */
    public VirtualVideo virtualVideo;
    public UiConfig uiConfig;
    /** The single scene being edited. */
    public Scene scene;
    public EditState editState = new EditState();
    /** The effects painted in the Effect panel. */
    public ArrayList<EffectInfo> effects = new ArrayList<>();
    /** The collage clips handed back by the Collage panel. */
    public ArrayList<MediaClip> collageClips = new ArrayList<>();
    /** Panel player listeners, told of prepare, completion and progress. */
    public SparseArray<TimelineListener> playerListeners = new SparseArray<>();
    /**
     * Key for the next registered player listener. It only grows, so keys are never reused during
     * this screen's life, and unregistering finds a listener by value instead of by key.
     */
    private int nextListenerKey;
    /** The player handed to the panels: this screen. */
    public TimelineController timelineController = this;
    /** The edit listener handed to every panel. */
    public PanelListener editListener = new PanelListener(this);
    /** The media the dewatermark panel shows: the scene. */
    public Scene dewatermarkScene;
    /** The scenes the collage panel works on. */
    public ArrayList<Scene> collageScenes = new ArrayList<>();
    /** The collage holder once the Collage panel is mounted. */
    public Object collageHolder;
    /** The layout the collage panel's mix view goes in. */
    public View mixContainer;

    /**
     * The panel fields stay null until a panel is mounted. onExportClick and onBackPressed try
     * graffitiFragment first and then collageFragment, and onBackPressed falls back to
     * captionEditor after that.
     */
    public CaptionEditor captionEditor;
    public EditorPanel editorPanel;
    public BaseEffectFragment effectFragment;
    public FilterGridFragment filterGridFragment;
    public NetworkFilterFragment networkFilterFragment;
    public FilterFragment filterFragment;
    public AudioTrackFragment collageFragment;
    public GraffitiFragment graffitiFragment;
    public DewatermarkFragment dewatermarkFragment;
    /** Holds the exit dialog that asks before changes are dropped (mounted in onCreate). */
    public VideoEditFragment exitPanel;

    /** 1 once an edit changed the project. */
    public int modifyState;
    /** 1 when the screen closes from the exit dialog; handed back as the screen's result. */
    public int resultCode;
    /** 1 once a caption was discarded. */
    public int captionDiscarded;
    /** Last reported position, ms. */
    public int position;
    /**
     * Replaced on every export() call.
     */
    public VideoExporter exporter;

    /** Told when the editing panel is left. */
    public interface ExitListener {
    }

    /**
     * Holds a reference to the screen for the exit flow; ExitListener declares no methods, so the
     * reference is all this class carries.
     */
    public static class ExitListenerImpl implements ExitListener {
        public final VideoEditAloneActivity activity;

        public ExitListenerImpl(VideoEditAloneActivity activity) {
            this.activity = activity;
        }
    }

    /** Back presses of a panel while it edits. */
    public static class BackPressHandler {
        public final VideoEditAloneActivity activity;

        public BackPressHandler(VideoEditAloneActivity activity) {
            this.activity = activity;
        }
    }

    /** Marks the project changed (modifyState) from a panel's dialogs. */
    public static class ModifyListenerImpl {
        public final VideoEditAloneActivity activity;

        public ModifyListenerImpl(VideoEditAloneActivity activity) {
            this.activity = activity;
        }
    }

    /** The caption panel's listener: a discarded caption sets captionDiscarded. */
    public static class CaptionListener {
        public final VideoEditAloneActivity activity;

        public CaptionListener(VideoEditAloneActivity activity) {
            this.activity = activity;
        }
    }

    /** The edit listener of every panel: onPanelLeft() is called when a panel is left; it pauses the preview. */
    public static class PanelListener {
        public final VideoEditAloneActivity activity;

        public PanelListener(VideoEditAloneActivity activity) {
            this.activity = activity;
        }

        public void onPanelLeft() {
            activity.pausePreview();
        }
    }

    /** The collage panel's result: done(List) takes the placed clips and exports them, close() closes without change. */
    public static class CollageResult implements app.editor2.ClipEditFragment.ClipTimer {
        public final VideoEditAloneActivity activity;

        public CollageResult(VideoEditAloneActivity activity) {
            this.activity = activity;
        }

        /**
         * Copies the clips into this screen's own list, so later changes to the panel's list do
         * not reach collageClips; an empty list still goes on to export.
         */
        public void done(List<MediaClip> clips) {
            activity.collageClips.clear();
            activity.collageClips.addAll(clips);
            activity.onSure();
        }

        /**
         * Finishes without export and without setResult, so the caller receives the default
         * RESULT_CANCELED.
         */
        public void close() {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit_alone);
        Intent intent = getIntent();
        // Null when the extra is absent.
        classify = intent.getStringExtra("edit_classify");
        scene = intent.getParcelableExtra("intent_extra_scene");
        // Without a scene extra, an empty scene is edited, so the later steps never see a null
        // scene.
        if (scene == null) {
            scene = VirtualVideo.createScene();
        }
        // The dewatermark and collage panels get this same Scene object, not a copy.
        dewatermarkScene = scene;
        collageScenes.add(scene);
        uiConfig = AppSession.getInstance().uiConfig;
        // Clears the process-wide TimelineData before any of this screen's panels are mounted.
        TimelineData.instance.clearAll();
        videoView = findViewById(R.id.aloneVideoView);
        mixContainer = findViewById(R.id.mixContainer);
        videoView.setOnPlaybackListener(new PreviewPlayerListener(this));
        findViewById(R.id.btnAlonePlay).setOnClickListener(new PlayToggleClickListener(this));
        // Builds the preview without playing; playback starts only when a panel or the play button
        // asks for it.
        rebuildPreview(false);
        // Added with no container, so the fragment shows no view of its own here. commit() is
        // asynchronous, so the fragment is not attached yet when onCreate returns.
        exitPanel = new VideoEditFragment();
        getSupportFragmentManager().beginTransaction().add(exitPanel, null).commit();
    }

    /** Builds the preview from the scene again; plays it when play. */
    public void rebuildPreview(boolean play) {
        // Pauses before the old project is released, and releases it before replacing it, so
        // repeated rebuilds do not leave old VirtualVideo instances holding resources.
        videoView.pause();
        if (virtualVideo != null) {
            virtualVideo.release();
        }
        virtualVideo = new VirtualVideo();
        // Adds a clone, so changes made through the preview's copy leave scene untouched, and
        // scene stays the source for later rebuilds.
        virtualVideo.addScene(scene.clone());
        try {
            virtualVideo.build(videoView);
        } catch (InvalidStateException ex) {
            // A failed build is only logged, and play still goes on to startPreview.
            ex.printStackTrace();
        }
        if (play) {
            startPreview();
        }
    }

    /** The top bar's right button: a timeline panel (graffiti, collage) takes it as its "done" and calls onSure when through. */
    @Override
    public void onExportClick() {
        // Graffiti takes precedence when both timeline panels are mounted; with neither, the
        // button exports at once.
        TimelineBaseFragment panel = graffitiFragment != null ? graffitiFragment : collageFragment;
        if (panel != null) {
            panel.onSure();
        } else {
            export();
        }
    }

    /**
     * The top bar's left button and back: a timeline panel (or the caption panel) takes them as its
     * "back" and calls onBack when through; other panels go to onBack at once.
     */
    @Override
    public void onBackPressed() {
        TimelineBaseFragment panel = graffitiFragment != null ? graffitiFragment : collageFragment;
        if (panel != null) {
            panel.onBack();
        } else if (captionEditor != null) {
            captionEditor.handleBack();
        } else {
            onBack();
        }
    }

    /** The scene plus this category's layer goes to a new mp4. */
    public void export() {
        pausePreview();
        // Everything placed within the video is exported.
        TimelineData.instance.duration = getDuration();
        // With the duration read as 12.5 s, both values become 12500 ms.
        TimelineData.instance.currentTime = getDuration();
        exporter = new VideoExporter(this, new SceneExportCallback(this));
        // Width over height of the preview's video: 1920x1080 gives about 1.78. While the height
        // is still 0, the ratio falls back to 1, so no Infinity or NaN reaches the exporter.
        float ratio = videoView.getVideoHeight() > 0 ? videoView.getVideoWidth() / (float) videoView.getVideoHeight() : 1f;
        exporter.exportWithBackground(ratio, true);
    }

    /** The preview is at positionMs: panels are told. */
    public void notifyProgress(int positionMs) {
        // Stored before the listeners are called; the duration is read once and shared by all of
        // them.
        position = positionMs;
        int duration = getDuration();
        // Iterates by index rather than by key, so gaps left in the keys by unregistering do not
        // matter.
        for (int i = 0; i < playerListeners.size(); i++) {
            playerListeners.valueAt(i).onProgress(positionMs, duration);
        }
    }

    /** Seeks the preview to ms. */
    public void seekPreview(int ms) {
        // The player seeks in seconds: 2500 ms becomes 2.5 s. position is updated at once instead
        // of waiting for the next progress report.
        videoView.seekTo(ms / 1000f);
        position = ms;
    }

    public boolean isPreviewPlaying() {
        return videoView.isPlaying();
    }

    public void startPreview() {
        videoView.start();
    }

    public void pausePreview() {
        videoView.pause();
    }

    /** Puts fragment into the container containerId. */
    public void showFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets a panel be mounted even after onSaveInstanceState; in that
        // case the change is not kept in the saved state.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The collage panel's media picker (request 300) answers to the panel.
        if (requestCode == 300 && collageFragment != null) {
            collageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses so that playback does not go on while the screen is hidden.
        pausePreview();
    }

    @Override
    public void onDestroy() {
        // virtualVideo is null only if onCreate never reached rebuildPreview.
        if (virtualVideo != null) {
            virtualVideo.release();
        }
        super.onDestroy();
    }

    // TimelineController: times in ms.

    @Override
    public void seekTo(int ms) {
        seekPreview(ms);
    }

    @Override
    public void start() {
        startPreview();
    }

    @Override
    public void pause() {
        pausePreview();
    }

    @Override
    public boolean isPlaying() {
        return isPreviewPlaying();
    }

    @Override
    public int getCurrentPosition() {
        // Converts seconds to ms with rounding: 3.2004 s gives 3200.
        return Math.round(videoView.getCurrentPosition() * 1000);
    }

    @Override
    public int getDuration() {
        return Math.round(videoView.getDuration() * 1000);
    }

    @Override
    public void registerPlayerListener(TimelineListener listener) {
        // Post-increment gives the first listener key 0 and the next key 1. A listener registered
        // twice gets two entries and is called twice per progress report.
        playerListeners.put(nextListenerKey++, listener);
    }

    @Override
    public void unregisterPlayerListener(TimelineListener listener) {
        // indexOfValue compares references and returns the first match, so each call removes one
        // registration of a twice-registered listener; an unknown listener is ignored.
        int index = playerListeners.indexOfValue(listener);
        if (index >= 0) {
            playerListeners.removeAt(index);
        }
    }

    /** The panel's "done": the result is exported. */
    @Override
    public void onSure() {
        // Any confirmed panel result counts as a change, even one that left the project as it was.
        modifyState = 1;
        export();
    }

    /**
     * The panel's "back": with changes made, the exit dialog asks first (its "sure" sets resultCode
     * to 1 and comes back here). The screen closes without export and hands back resultCode:
     * RESULT_CANCELED when nothing changed, RESULT_FIRST_USER when the changes were dropped.
     */
    @Override
    public void onBack() {
        pausePreview();
        if (modifyState == 1 && resultCode == 0) {
            // Returns without finishing, so the screen stays open until the dialog calls back into
            // onBack.
            exitPanel.showExitDialog();
            return;
        }
        setResult(resultCode);
        finish();
    }

    @Override
    public VirtualVideo getVirtualVideo() {
        return virtualVideo;
    }

    @Override
    public void refreshEditor() {
        videoView.refresh();
    }

    @Override
    public void releasePlayer() {
        // Only pauses: the VirtualVideo stays built until the next rebuild or onDestroy releases
        // it.
        pausePreview();
    }

    @Override
    public void setPlaying(boolean playing) {
        if (playing) {
            startPreview();
        } else {
            pausePreview();
        }
    }

    // ActivityHost

    @Override
    public EditHolder getEditHolder() {
        // Both host views return the same EditState object, so whatever a panel writes through the
        // holder is also seen through the session host.
        return editState;
    }

    @Override
    public EditSessionHost getSessionHost() {
        return editState;
    }

    // FilterCallback: the chosen filter is shown in the preview and kept for the export.

    @Override
    public void applyConfig(VisualFilterConfig newConfig, int prevLabel) {
        editState.filterConfig = newConfig;
        try {
            virtualVideo.changeFilter(newConfig);
        } catch (InvalidArgumentException ex) {
            // "none" (id 0) is no valid config: it clears the filter.
            virtualVideo.changeFilter(0);
        }
        videoView.refresh();
        // Any filter choice, including "none", marks the project as changed.
        modifyState = 1;
    }

    @Override
    public int acknowledge() {
        return editState.filterId;
    }

    /** A built-in filter: group type, filter value (the VirtualVideo filter type). */
    @Override
    public void setLevel(int type, int value) {
        editState.filterType = type;
        editState.filterValue = value;
        // Clears any config set by applyConfig, so a built-in filter and a config filter are never
        // kept together.
        editState.filterConfig = null;
        editState.baseFilter = value;
        virtualVideo.changeFilter(value);
        videoView.refresh();
        modifyState = 1;
    }

    // BaseEffectFragment.EditorCallback

    @Override
    public boolean hasPendingWork() {
        // The effect panel treats a playing preview as pending work.
        return isPreviewPlaying();
    }

    @Override
    public void startWork() {
        startPreview();
    }
}
