/*
 * Turns player callbacks into UI work on VideoEditAloneActivity. Position updates and completion
 * go to the activity's progress display, to every entry in playerListeners, and to effectFragment
 * when one exists. On the first prepare it initializes the data store and mounts the fragment for
 * the category in classify, caching most fragments on the activity. Every prepare then dismisses
 * the loading dialog and resyncs progress. The activity's uiConfig, videoView, editListener and
 * playerListeners must be set before the player prepares, because they are read here without null
 * checks.
 */
package app.editor.sceneexport;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.PlayerControl;
import com.alvaza.models.Scene;
import com.dordavia.demo.VideoEditAloneActivity;
import com.dordavia.ui.PaintView;

import app.config.UiConfig;
import app.editor.data.DatabaseHelper;
import app.editor.data.FilterDbHelper;
import app.editor.data.FilterRepository;
import app.editor.data.FontRepository;
import app.editor.data.StickerDataManager;
import app.editor.data.SubtitleDataManager;
import app.editor2.AudioTrackFragment;
import app.editor.fragment.BaseEffectFragment;
import app.editor2.BaseFragment2;
import app.editor2.CaptionEditor;
import app.editor.fragment.DewatermarkFragment;
import app.editor2.EditorPanel;
import app.editor.fragment.EffectFragment;
import app.editor2.FilterFragment;
import app.editor.fragment.FilterGridFragment;
import app.editor2.GraffitiFragment;
import app.editor.fragment.NetworkFilterFragment;
import app.editor.util.CollageViewHolder;
import app.editor.util.DialogUtils;
import app.editor.util.TimeUtil;

import java.util.ArrayList;

/**
 * Drives the single-category edit screen. The first prepare builds the panel named by activity.classify,
 * and player events are forwarded to the listeners in playerListeners.
 */
public class PreviewPlayerListener extends PlayerControl.PlayerListener {
    /**
     * All state is read and written through this activity reference; the listener keeps none of
     * its own.
     */
    public final VideoEditAloneActivity activity;

    public PreviewPlayerListener(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetCurrentPosition(float position) {
        // The player reports seconds. notifyProgress gets milliseconds, while effectFragment receives the raw seconds.
        activity.notifyProgress(TimeUtil.secondsToMs(position));
        // effectFragment is assigned in the Effect branch of onPlayerPrepared; when it is null the
        // forward is skipped.
        BaseEffectFragment frag = activity.effectFragment;
        if (frag != null) {
            frag.onPositionChanged(position);
        }
    }

    @Override
    public void onPlayerCompletion() {
        // Every listener in playerListeners is told first. Then the position resets to 0 and effectFragment is marked
        // completed.
        for (int i = 0; i < activity.playerListeners.size(); i++) {
            activity.playerListeners.valueAt(i).onComplete();
        }
        // Progress and preview both return to the start after the listeners have been told, so the
        // next play begins at 0.
        activity.notifyProgress(0);
        activity.seekPreview(0);
        BaseEffectFragment frag = activity.effectFragment;
        if (frag != null) {
            // Set to true here and never cleared by this listener.
            frag.completed = true;
        }
    }

    @Override
    public boolean onPlayerError(int what, int extra) {
        // Any player error dismisses the loading dialog first, so it does not stay over the alert.
        // The error codes are not shown, and the alert's only button uses the sure label.
        DialogUtils.dismissLoading();
        DialogUtils.showAlertDialog(activity, "", activity.getString(R.string.preview_error),
                activity.getString(R.string.sure), null, null, null);
        return false;
    }

    @Override
    public void onPlayerPrepared() {
        // Stays 0 unless a known category picks a title, and 0 is the signal below to skip the top
        // bar.
        int titleRes = 0;
        // firstPrepare is a one-shot flag cleared at once, so the panel is built only on the first prepare.
        // Later prepares run only the shared tail below.
        if (activity.firstPrepare) {
            activity.firstPrepare = false;
            String classify = activity.classify;
            if ("Subtitle".equals(classify)) {
                titleRes = R.string.subtitle;
                SubtitleDataManager subtitleData = SubtitleDataManager.getInstance();
                // The subtitle store and its DatabaseHelper are given the application context, so
                // they hold no reference to this activity.
                subtitleData.context = activity.getApplicationContext();
                subtitleData.database = new DatabaseHelper(subtitleData.context);
                FontRepository.getInstance().load(activity);
                // Auto repeat is turned off and playback stopped before the caption editor takes
                // over the preview.
                activity.videoView.setAutoRepeat(false);
                activity.videoView.stop();
                UiConfig config = activity.uiConfig;
                CaptionEditor editor = new CaptionEditor();
                Bundle bundle = new Bundle();
                // Subtitle and font URLs come from uiConfig. param_gone_bottom_menu is set to true
                // for the Subtitle, Sticker, OSD, Collage and Graffiti panels, but not for Filter
                // or Effect.
                bundle.putString("param_subUrl", config.subtitleUrl);
                bundle.putString("param_ttfurl", config.fontUrl);
                bundle.putBoolean("param_gone_bottom_menu", true);
                editor.setArguments(bundle);
                activity.captionEditor = editor;
                SubtitleEditorCallback callback = new SubtitleEditorCallback(activity);
                editor.callback = callback;
                ArrayList<Scene> scenes = new ArrayList<>();
                // The editor gets a clone of scene in its own list rather than scene itself.
                scenes.add(callback.activity.scene.clone());
                editor.sceneList = scenes;
                // These fields are assigned before showFragment, so the editor already has its
                // menu layout, alone mode and edit listener when it is shown.
                activity.captionEditor.menuLayout = activity.findViewById(R.id.rlEditorMenuAndSubLayout);
                activity.captionEditor.aloneMode = true;
                activity.captionEditor.editListener = activity.editListener;
                activity.showFragment(R.id.fl_fragment_container, activity.captionEditor);
            } else if ("Sticker".equals(classify)) {
                titleRes = R.string.sticker;
                // Sticker gets a fresh DatabaseHelper on the application context each time this
                // first-prepare branch runs.
                StickerDataManager.getInstance().database = new DatabaseHelper(activity.getApplicationContext());
                activity.videoView.setAutoRepeat(false);
                UiConfig config = activity.uiConfig;
                EditorPanel panel = new EditorPanel();
                Bundle bundle = new Bundle();
                bundle.putString("param_type_url", config.stickerTypeUrl);
                bundle.putString("param_data_url", config.stickerDataUrl);
                bundle.putBoolean("param_gone_bottom_menu", true);
                panel.setArguments(bundle);
                activity.editorPanel = panel;
                // The panel gets the activity's timelineController as its player, so it drives the
                // same preview.
                panel.player = activity.timelineController;
                panel.editListener = activity.editListener;
                activity.showFragment(R.id.fl_fragment_container, panel);
            } else if ("Filter".equals(classify)) {
                titleRes = R.string.filter;
                // The filter repository and database are ready before any filter fragment is
                // chosen or shown.
                FilterRepository.getInstance().init(activity);
                FilterDbHelper.getInstance().database = new DatabaseHelper(activity.getApplicationContext());
                BaseFragment2 fragment;
                // A non-empty filterUrl always wins and uses the network fragment; otherwise
                // filterLayoutType 3 picks the grid, and any other value picks FilterFragment.
                // Each choice reuses the instance cached on the activity. For example, an empty
                // URL with type 2 gives FilterFragment in simple mode.
                if (!TextUtils.isEmpty(activity.uiConfig.filterUrl)) {
                    if (activity.networkFilterFragment == null) {
                        activity.networkFilterFragment = NetworkFilterFragment.newInstance(activity.uiConfig.filterUrl, true);
                    }
                    fragment = activity.networkFilterFragment;
                } else if (activity.uiConfig.filterLayoutType == 3) {
                    if (activity.filterGridFragment == null) {
                        activity.filterGridFragment = new FilterGridFragment();
                    }
                    fragment = activity.filterGridFragment;
                } else {
                    if (activity.filterFragment == null) {
                        activity.filterFragment = new FilterFragment();
                    }
                    if (activity.uiConfig.filterLayoutType == 2) {
                        // simpleMode is only ever switched on here, so a cached FilterFragment
                        // keeps a true set earlier.
                        activity.filterFragment.simpleMode = true;
                    }
                    fragment = activity.filterFragment;
                }
                activity.showFragment(R.id.fl_fragment_container, fragment);
                activity.seekPreview(0);
                // After mounting, seekPreview(0) runs, and startPreview() is called only when isPreviewPlaying() is false.
                if (!activity.isPreviewPlaying()) {
                    activity.startPreview();
                }
            } else if ("Effect".equals(classify)) {
                titleRes = R.string.effect;
                activity.videoView.setAutoRepeat(false);
                UiConfig config = activity.uiConfig;
                // Unlike the cached categories, Effect creates a new fragment each time and
                // replaces any earlier effectFragment.
                activity.effectFragment = EffectFragment.newInstance(config.effectTypeUrl, config.effectDataUrl, true);
                activity.showFragment(R.id.fl_fragment_container, activity.effectFragment);
            } else if ("OSD".equals(classify)) {
                titleRes = R.string.dewatermark;
                activity.videoView.setAutoRepeat(false);
                // Locks this category to portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // The fragment is created and given its arguments only once. mediaSource and
                // editListener are reassigned on every pass, so they follow the current
                // dewatermarkScene.
                if (activity.dewatermarkFragment == null) {
                    DewatermarkFragment fragment = new DewatermarkFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("param_gone_bottom_menu", true);
                    fragment.setArguments(bundle);
                    activity.dewatermarkFragment = fragment;
                }
                DewatermarkFragment dewatermarkFragment = activity.dewatermarkFragment;
                dewatermarkFragment.mediaSource = activity.dewatermarkScene;
                dewatermarkFragment.editListener = activity.editListener;
                activity.showFragment(R.id.fl_fragment_container, dewatermarkFragment);
            } else if ("Collage".equals(classify)) {
                titleRes = R.string.collage;
                View playerViewLayout = activity.findViewById(R.id.edit_video_layout);
                // The holder ties the player layout, mixContainer and the support fragment manager
                // together for the swap below.
                activity.collageHolder = new CollageViewHolder(playerViewLayout,
                        activity.mixContainer, activity.getSupportFragmentManager());
                activity.seekPreview(0);
                int mode = AudioTrackFragment.DEFAULT_MODE;
                Bundle bundle = new Bundle();
                bundle.putBoolean("param_gone_bottom_menu", true);
                AudioTrackFragment collageFragment = new AudioTrackFragment();
                collageFragment.setArguments(bundle);
                activity.collageFragment = collageFragment;
                // Height is read at prepare time; if edit_video_layout has not been measured yet
                // it is 0.
                collageFragment.playerHeight = playerViewLayout.getHeight();
                activity.collageFragment.player = activity.timelineController;
                activity.collageFragment.sceneHolder = activity.collageScenes;
                activity.collageFragment.editListener = activity.editListener;
                // Collage mounts into mixContainer through the holder's fragment manager rather
                // than through showFragment. It also swaps the player layout for the mix layout.
                CollageViewHolder collageMgr2 = (CollageViewHolder) activity.collageHolder;
                collageMgr2.mixFragment = activity.collageFragment;
                collageMgr2.playerLayout.setVisibility(View.INVISIBLE);
                collageMgr2.mixLayout.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = collageMgr2.fragmentManager.beginTransaction();
                transaction.replace(R.id.mixContainer, activity.collageFragment);
                // commitAllowingStateLoss lets the replace go through even after the activity
                // saved its state, at the cost of that change not being restored.
                transaction.commitAllowingStateLoss();
            } else if ("Graffiti".equals(classify)) {
                titleRes = R.string.graffiti;
                if (activity.graffitiFragment == null) {
                    int defaultIndex = GraffitiFragment.DEFAULT_INDEX;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("param_gone_bottom_menu", true);
                    GraffitiFragment graffitiFragment = new GraffitiFragment();
                    graffitiFragment.setArguments(bundle);
                    activity.graffitiFragment = graffitiFragment;
                }
                // GraffitiFragment is cached in graffitiFragment, but its paint view and listeners are reset
                // every time.
                activity.graffitiFragment.paintView = activity.findViewById(R.id.paintView);
                // A new SubtitleUpdateCallback on each pass pushes caption edits into virtualVideo
                // and refreshes the view.
                activity.graffitiFragment.captionListener = new SubtitleUpdateCallback(activity);
                activity.graffitiFragment.editListener = activity.editListener;
                activity.pausePreview();
                activity.seekPreview(0);
                activity.showFragment(R.id.fl_fragment_container, activity.graffitiFragment);
            } else {
                // An unknown category finishes the activity, but the shared tail below still runs.
                activity.finish();
            }
            // An unknown classify leaves titleRes at 0 and gets no top bar
            if (titleRes != 0) {
                activity.setupTopBar(titleRes);
            }
        }
        // Runs on every prepare: dismiss loading, notify playerListeners, then sync notifyProgress with videoView's position
        // converted from seconds to milliseconds.
        DialogUtils.dismissLoading();
        for (int i = 0; i < activity.playerListeners.size(); i++) {
            activity.playerListeners.valueAt(i).onPrepared();
        }
        activity.notifyProgress(TimeUtil.secondsToMs(activity.videoView.getCurrentPosition()));
    }
}
