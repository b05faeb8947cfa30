package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.dordavia.ui.HighLightSeekBar;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.BaseActivity;
import app.editor.MediaFilterHighlightListener;
import app.editor.MediaFilterSeekListener;
import app.editor.VirtualVideoLoader;
import app.editor.model.LookupFilterEntry;
import app.editor.panel.style.LookupFilterList;

/**
 * Applies a filter (one of LookupFilterList) to one clip, with a preview the seek bar scrubs.
 * Started by start with the clip in a scene ("intent_extra_scene"). Tapping a filter puts it on
 * the clip (id 0 takes it off). Confirm returns RESULT_OK with "intent_extra_scene" (the scene
 * whose clip carries the filter) and "filter_id".
 */
public class MediaFilterActivity extends BaseActivity {
    /** The preview. */
    public VirtualVideoView C;
    /** The seek bar under the preview, with highlight marks. */
    public HighLightSeekBar v;
    public Scene scene;
    public MediaObject media;
    public VirtualVideo video;
    public int filterId;
    public LinearLayout filterList;

    /** Opens the screen for the first media of scene; the result comes to requestCode. */
    public static void start(Activity activity, Scene scene, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MediaFilterActivity.class)
                .putExtra("intent_extra_scene", scene), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_filter_activity);
        scene = getIntent().getParcelableExtra("intent_extra_scene");
        media = scene.getAllMedia().get(0);
        filterId = media.getFilterList().isEmpty() ? 0 : media.getFilterList().get(0).getId();
        C = (VirtualVideoView) findViewById(R.id.filterVideoView);
        v = (HighLightSeekBar) findViewById(R.id.filterSeekBar);
        filterList = (LinearLayout) findViewById(R.id.filterList);
        C.setOnInfoListener(new MediaFilterHighlightListener(this));
        v.setOnSeekBarChangeListener(new MediaFilterSeekListener(this));
        bindCommon(this, C, v, filterList);
        findViewById(R.id.filterBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.filterConfirm).setOnClickListener(view -> confirm());
        reload();
    }

    /**
     * Shared by both filter screens: the seek bar follows the player, and one row per filter of
     * LookupFilterList calls onFilterPicked on host.
     */
    static void bindCommon(final BaseActivity host, final VirtualVideoView player, final HighLightSeekBar bar,
                           LinearLayout list) {
        player.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float time) {
                bar.setProgress(Math.round(time * 1000));
            }

            @Override
            public void onPlayerCompletion() {
            }

            @Override
            public void onPlayerPrepared() {
                bar.setMax(Math.round(player.getDuration() * 1000));
            }
        });
        for (final LookupFilterEntry entry : new LookupFilterList(host).filters) {
            TextView item = new TextView(host);
            item.setText(entry.description);
            item.setTextColor(Color.WHITE);
            item.setPadding(24, 24, 24, 24);
            item.setCompoundDrawablesWithIntrinsicBounds(0, entry.imageRes, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (host instanceof MediaFilterActivity) {
                        ((MediaFilterActivity) host).setFilter(entry.nameId);
                    } else {
                        ((MediaFilterConfigActivity) host).setFilter(entry.nameId);
                    }
                }
            });
            list.addView(item);
        }
    }

    /** Puts filter id on the clip (0 takes the filter off) and rebuilds the preview. */
    public void setFilter(int id) {
        filterId = id;
        applyFilter(media, id);
        reload();
    }

    static void applyFilter(MediaObject media, int id) {
        media.getFilterList().clear();
        if (id != 0) {
            media.getFilterList().add(new VisualFilterConfig(id));
        }
    }

    public void reload() {
        C.pause();
        if (video != null) {
            video.release();
        }
        video = VirtualVideoLoader.load(C, box -> box.addScene(scene));
    }

    public void confirm() {
        C.pause();
        setResult(RESULT_OK, new Intent().putExtra("intent_extra_scene", scene).putExtra("filter_id", filterId));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        C.pause();
    }
}
