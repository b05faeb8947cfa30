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
    public String V;
    /** Set until the first prepare has mounted the panel. */
    public boolean L = true;
    public VirtualVideoView I;
    /** The project video shown in I. */
    public VirtualVideo w;
    public UiConfig P;
    /** The single scene being edited. */
    public Scene a0;
    public EditState x = new EditState();
    /** The effects painted in the Effect panel. */
    public ArrayList<EffectInfo> Y = new ArrayList<>();
    /** The collage clips handed back by the Collage panel. */
    public ArrayList<MediaClip> z = new ArrayList<>();
    /** Panel player listeners, told of prepare, completion and progress. */
    public SparseArray<TimelineListener> D = new SparseArray<>();
    private int nextListenerKey;
    /** The player handed to the panels: this screen. */
    public TimelineController F = this;
    /** The edit listener handed to every panel. */
    public h_2 S = new h_2(this);
    /** The media the dewatermark panel shows: the scene. */
    public Scene Q;
    /** The scenes the collage panel works on. */
    public ArrayList<Scene> Z = new ArrayList<>();
    /** The collage holder once the Collage panel is mounted. */
    public Object U;
    /** The layout the collage panel's mix view goes in. */
    public View v;

    public CaptionEditor u;
    public EditorPanel A;
    public BaseEffectFragment B;
    public FilterGridFragment C;
    public NetworkFilterFragment J;
    public FilterFragment y;
    public AudioTrackFragment G;
    public GraffitiFragment N;
    public DewatermarkFragment X;
    /** Holds the exit dialog that asks before changes are dropped (mounted in onCreate). */
    public VideoEditFragment exitPanel;

    /** 1 once an edit changed the project. */
    public int modifyState;
    /** 1 when the screen closes from the exit dialog; handed back as the screen's result. */
    public int resultCode;
    /** 1 once a caption was discarded. */
    public int H;
    /** Last reported position, ms. */
    public int position;
    public VideoExporter exporter;

    /** Told when the editing panel is left. */
    public interface ExitListener {
    }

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
        public final VideoEditAloneActivity this$0;

        public ModifyListenerImpl(VideoEditAloneActivity activity) {
            this$0 = activity;
        }
    }

    /** The caption panel's listener: a discarded caption sets H. */
    public static class e {
        public final VideoEditAloneActivity this$0;

        public e(VideoEditAloneActivity activity) {
            this$0 = activity;
        }
    }

    /** The edit listener of every panel: a() is called when a panel is left; it pauses the preview. */
    public static class h_2 {
        public final VideoEditAloneActivity this$0;

        public h_2(VideoEditAloneActivity activity) {
            this$0 = activity;
        }

        public void a() {
            this$0.A();
        }
    }

    /** The collage panel's result: a(List) takes the placed clips and exports them, a() closes without change. */
    public static class f implements app.editor2.ClipEditFragment.ClipTimer {
        public final VideoEditAloneActivity this$0;

        public f(VideoEditAloneActivity activity) {
            this$0 = activity;
        }

        public void a(List<MediaClip> clips) {
            this$0.z.clear();
            this$0.z.addAll(clips);
            this$0.onSure();
        }

        public void a() {
            this$0.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit_alone);
        Intent intent = getIntent();
        V = intent.getStringExtra("edit_classify");
        a0 = intent.getParcelableExtra("intent_extra_scene");
        if (a0 == null) {
            a0 = VirtualVideo.createScene();
        }
        Q = a0;
        Z.add(a0);
        P = AppSession.getInstance().uiConfig;
        TimelineData.instance.clearAll();
        I = (VirtualVideoView) findViewById(R.id.aloneVideoView);
        v = findViewById(R.id.mixContainer);
        I.setOnPlaybackListener(new PreviewPlayerListener(this));
        findViewById(R.id.btnAlonePlay).setOnClickListener(new PlayToggleClickListener(this));
        j(false);
        exitPanel = new VideoEditFragment();
        getSupportFragmentManager().beginTransaction().add(exitPanel, null).commit();
    }

    /** Builds the preview from the scene again; plays it when play. */
    public void j(boolean play) {
        I.pause();
        if (w != null) {
            w.release();
        }
        w = new VirtualVideo();
        w.addScene(a0.clone());
        try {
            w.build(I);
        } catch (InvalidStateException ex) {
            ex.printStackTrace();
        }
        if (play) {
            p();
        }
    }

    /** The top bar's right button: a timeline panel (graffiti, collage) takes it as its "done" and calls onSure when through. */
    @Override
    public void onExportClick() {
        TimelineBaseFragment panel = N != null ? N : G;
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
        TimelineBaseFragment panel = N != null ? N : G;
        if (panel != null) {
            panel.onBack();
        } else if (u != null) {
            u.handleBack();
        } else {
            onBack();
        }
    }

    /** The scene plus this category's layer goes to a new mp4. */
    public void export() {
        A();
        // Everything placed within the video is exported.
        TimelineData.instance.duration = getDuration();
        TimelineData.instance.currentTime = getDuration();
        exporter = new VideoExporter(this, new SceneExportCallback(this));
        float ratio = I.getVideoHeight() > 0 ? I.getVideoWidth() / (float) I.getVideoHeight() : 1f;
        exporter.exportWithBackground(ratio, true);
    }

    /** The preview is at positionMs: panels are told. */
    public void k0(int positionMs) {
        position = positionMs;
        int duration = getDuration();
        for (int i = 0; i < D.size(); i++) {
            D.valueAt(i).onProgress(positionMs, duration);
        }
    }

    /** Seeks the preview to ms. */
    public void f(int ms) {
        I.seekTo(ms / 1000f);
        position = ms;
    }

    public boolean g() {
        return I.isPlaying();
    }

    public void p() {
        I.start();
    }

    public void A() {
        I.pause();
    }

    /** Puts fragment into the container containerId. */
    public void m0(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The collage panel's media picker (request 300) answers to the panel.
        if (requestCode == 300 && G != null) {
            G.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        A();
    }

    @Override
    public void onDestroy() {
        if (w != null) {
            w.release();
        }
        super.onDestroy();
    }

    // TimelineController: times in ms.

    @Override
    public void seekTo(int ms) {
        f(ms);
    }

    @Override
    public void start() {
        p();
    }

    @Override
    public void pause() {
        A();
    }

    @Override
    public boolean isPlaying() {
        return g();
    }

    @Override
    public int getCurrentPosition() {
        return Math.round(I.getCurrentPosition() * 1000);
    }

    @Override
    public int getDuration() {
        return Math.round(I.getDuration() * 1000);
    }

    @Override
    public void registerPlayerListener(TimelineListener listener) {
        D.put(nextListenerKey++, listener);
    }

    @Override
    public void unregisterPlayerListener(TimelineListener listener) {
        int index = D.indexOfValue(listener);
        if (index >= 0) {
            D.removeAt(index);
        }
    }

    /** The panel's "done": the result is exported. */
    @Override
    public void onSure() {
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
        A();
        if (modifyState == 1 && resultCode == 0) {
            exitPanel.showExitDialog();
            return;
        }
        setResult(resultCode);
        finish();
    }

    @Override
    public VirtualVideo getVirtualVideo() {
        return w;
    }

    @Override
    public void refreshEditor() {
        I.refresh();
    }

    @Override
    public void releasePlayer() {
        A();
    }

    @Override
    public void setPlaying(boolean playing) {
        if (playing) {
            p();
        } else {
            A();
        }
    }

    // ActivityHost

    @Override
    public EditHolder getEditHolder() {
        return x;
    }

    @Override
    public EditSessionHost getSessionHost() {
        return x;
    }

    // FilterCallback: the chosen filter is shown in the preview and kept for the export.

    @Override
    public void applyConfig(VisualFilterConfig newConfig, int prevLabel) {
        x.filterConfig = newConfig;
        try {
            w.changeFilter(newConfig);
        } catch (InvalidArgumentException ex) {
            // "none" (id 0) is no valid config: it clears the filter.
            w.changeFilter(0);
        }
        I.refresh();
        modifyState = 1;
    }

    @Override
    public int acknowledge() {
        return x.filterId;
    }

    /** A built-in filter: group type, filter value (the VirtualVideo filter type). */
    @Override
    public void setLevel(int type, int value) {
        x.filterType = type;
        x.filterValue = value;
        x.filterConfig = null;
        x.baseFilter = value;
        w.changeFilter(value);
        I.refresh();
        modifyState = 1;
    }

    // BaseEffectFragment.EditorCallback

    @Override
    public boolean hasPendingWork() {
        return g();
    }

    @Override
    public void startWork() {
        p();
    }
}
