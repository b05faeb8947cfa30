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
 * Drives the single-category edit screen. The first prepare builds the panel named by activity.V,
 * and player events are forwarded to the listeners in D.
 */
public class PreviewPlayerListener extends PlayerControl.PlayerListener {
    public final VideoEditAloneActivity activity;

    public PreviewPlayerListener(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetCurrentPosition(float position) {
        // The player reports seconds. k0 gets milliseconds, while B receives the raw seconds.
        activity.k0(TimeUtil.secondsToMs(position));
        BaseEffectFragment frag = activity.B;
        if (frag != null) {
            frag.onPositionChanged(position);
        }
    }

    @Override
    public void onPlayerCompletion() {
        // Every listener in D is told first. Then the position resets to 0 and B is marked
        // completed.
        for (int i = 0; i < activity.D.size(); i++) {
            activity.D.valueAt(i).onComplete();
        }
        activity.k0(0);
        activity.f(0);
        BaseEffectFragment frag = activity.B;
        if (frag != null) {
            frag.completed = true;
        }
    }

    @Override
    public boolean onPlayerError(int what, int extra) {
        // Any loading dialog is closed before the preview error alert appears.
        DialogUtils.dismissLoading();
        DialogUtils.showAlertDialog(activity, "", activity.getString(R.string.preview_error),
                activity.getString(R.string.sure), null, null, null);
        return false;
    }

    @Override
    public void onPlayerPrepared() {
        int titleRes = 0;
        // L is a one-shot flag cleared at once, so the panel is built only on the first prepare.
        // Later prepares run only the shared tail below.
        if (activity.L) {
            activity.L = false;
            String classify = activity.V;
            if ("Subtitle".equals(classify)) {
                titleRes = R.string.subtitle;
                SubtitleDataManager subtitleData = SubtitleDataManager.getInstance();
                subtitleData.context = activity.getApplicationContext();
                subtitleData.database = new DatabaseHelper(subtitleData.context);
                FontRepository.getInstance().load(activity);
                activity.I.setAutoRepeat(false);
                activity.I.stop();
                UiConfig config = activity.P;
                CaptionEditor editor = new CaptionEditor();
                Bundle bundle = new Bundle();
                bundle.putString("param_subUrl", config.subtitleUrl);
                bundle.putString("param_ttfurl", config.fontUrl);
                bundle.putBoolean("param_gone_bottom_menu", true);
                editor.setArguments(bundle);
                activity.u = editor;
                SubtitleEditorCallback callback = new SubtitleEditorCallback(activity);
                editor.callback = callback;
                ArrayList<Scene> scenes = new ArrayList<>();
                // The editor gets a clone of a0 in its own list rather than a0 itself.
                scenes.add(callback.activity.a0.clone());
                editor.sceneList = scenes;
                activity.u.menuLayout = activity.findViewById(R.id.rlEditorMenuAndSubLayout);
                activity.u.aloneMode = true;
                activity.u.editListener = activity.S;
                activity.m0(R.id.fl_fragment_container, activity.u);
            } else if ("Sticker".equals(classify)) {
                titleRes = R.string.sticker;
                StickerDataManager.getInstance().database = new DatabaseHelper(activity.getApplicationContext());
                activity.I.setAutoRepeat(false);
                UiConfig config = activity.P;
                EditorPanel panel = new EditorPanel();
                Bundle bundle = new Bundle();
                bundle.putString("param_type_url", config.stickerTypeUrl);
                bundle.putString("param_data_url", config.stickerDataUrl);
                bundle.putBoolean("param_gone_bottom_menu", true);
                panel.setArguments(bundle);
                activity.A = panel;
                panel.player = activity.F;
                panel.editListener = activity.S;
                activity.m0(R.id.fl_fragment_container, panel);
            } else if ("Filter".equals(classify)) {
                titleRes = R.string.filter;
                FilterRepository.getInstance().init(activity);
                FilterDbHelper.getInstance().database = new DatabaseHelper(activity.getApplicationContext());
                BaseFragment2 fragment;
                // A non-empty filterUrl wins, then layout type 3 picks the grid, and anything else
                // gets FilterFragment. Each fragment is created once and then reused.
                if (!TextUtils.isEmpty(activity.P.filterUrl)) {
                    if (activity.J == null) {
                        activity.J = NetworkFilterFragment.newInstance(activity.P.filterUrl, true);
                    }
                    fragment = activity.J;
                } else if (activity.P.filterLayoutType == 3) {
                    if (activity.C == null) {
                        activity.C = new FilterGridFragment();
                    }
                    fragment = activity.C;
                } else {
                    if (activity.y == null) {
                        activity.y = new FilterFragment();
                    }
                    // simpleMode is only ever set to true here, so a reused FilterFragment keeps
                    // it once set.
                    if (activity.P.filterLayoutType == 2) {
                        activity.y.simpleMode = true;
                    }
                    fragment = activity.y;
                }
                activity.m0(R.id.fl_fragment_container, fragment);
                activity.f(0);
                // After mounting, f(0) runs, and p() is called only when g() is false.
                if (!activity.g()) {
                    activity.p();
                }
            } else if ("Effect".equals(classify)) {
                titleRes = R.string.effect;
                activity.I.setAutoRepeat(false);
                UiConfig config = activity.P;
                activity.B = EffectFragment.newInstance(config.effectTypeUrl, config.effectDataUrl, true);
                activity.m0(R.id.fl_fragment_container, activity.B);
            } else if ("OSD".equals(classify)) {
                titleRes = R.string.dewatermark;
                activity.I.setAutoRepeat(false);
                // Locks this category to portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (activity.X == null) {
                    DewatermarkFragment fragment = new DewatermarkFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("param_gone_bottom_menu", true);
                    fragment.setArguments(bundle);
                    activity.X = fragment;
                }
                // The fragment is reused, but its media source and edit listener are reassigned on
                // every setup.
                DewatermarkFragment dewatermarkFragment = activity.X;
                dewatermarkFragment.mediaSource = activity.Q;
                dewatermarkFragment.editListener = activity.S;
                activity.m0(R.id.fl_fragment_container, dewatermarkFragment);
            } else if ("Collage".equals(classify)) {
                titleRes = R.string.collage;
                View playerViewLayout = activity.findViewById(R.id.edit_video_layout);
                activity.U = new CollageViewHolder(playerViewLayout,
                        activity.v, activity.getSupportFragmentManager());
                activity.f(0);
                int mode = AudioTrackFragment.DEFAULT_MODE;
                Bundle bundle = new Bundle();
                bundle.putBoolean("param_gone_bottom_menu", true);
                AudioTrackFragment collageFragment = new AudioTrackFragment();
                collageFragment.setArguments(bundle);
                activity.G = collageFragment;
                // getHeight() returns 0 if the layout has not been measured yet, and the fragment
                // keeps whatever value it reads here.
                collageFragment.playerHeight = playerViewLayout.getHeight();
                activity.G.player = activity.F;
                activity.G.sceneHolder = activity.Z;
                activity.G.editListener = activity.S;
                // Collage mounts into mixContainer through the holder's fragment manager rather
                // than through m0. It also swaps the player layout for the mix layout.
                CollageViewHolder collageMgr2 = (CollageViewHolder) activity.U;
                collageMgr2.mixFragment = activity.G;
                collageMgr2.playerLayout.setVisibility(View.INVISIBLE);
                collageMgr2.mixLayout.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = collageMgr2.fragmentManager.beginTransaction();
                transaction.replace(R.id.mixContainer, activity.G);
                transaction.commitAllowingStateLoss();
            } else if ("Graffiti".equals(classify)) {
                titleRes = R.string.graffiti;
                if (activity.N == null) {
                    int defaultIndex = GraffitiFragment.DEFAULT_INDEX;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("param_gone_bottom_menu", true);
                    GraffitiFragment graffitiFragment = new GraffitiFragment();
                    graffitiFragment.setArguments(bundle);
                    activity.N = graffitiFragment;
                }
                // GraffitiFragment is cached in N, but its paint view and listeners are reset
                // every time.
                activity.N.paintView = activity.findViewById(R.id.paintView);
                activity.N.captionListener = new SubtitleUpdateCallback(activity);
                activity.N.editListener = activity.S;
                activity.A();
                activity.f(0);
                activity.m0(R.id.fl_fragment_container, activity.N);
            } else {
                // An unknown category closes the screen.
                activity.finish();
            }
            // An unknown classify leaves titleRes at 0 and gets no top bar
            if (titleRes != 0) {
                activity.setupTopBar(titleRes);
            }
        }
        // Runs on every prepare: dismiss loading, notify D, then sync k0 with I's position
        // converted from seconds to milliseconds.
        DialogUtils.dismissLoading();
        for (int i = 0; i < activity.D.size(); i++) {
            activity.D.valueAt(i).onPrepared();
        }
        activity.k0(TimeUtil.secondsToMs(activity.I.getCurrentPosition()));
    }
}
