/*
 * Picks a filter for the scene's first media object and tunes its sharpen level, previewing each
 * change. The filter list is built as plain text rows in filterList. A tap calls setFilter, which
 * replaces the media's filter through MediaFilterActivity.applyFilter; onFilterParamsChanged then
 * copies params.sharpen onto every config on the media, and reload rebuilds the VirtualVideo. The
 * toning fragment reads params through getFilterParams and reports changes through the value
 * callbacks, all of which end in that same copy and reload. Holding compare strips the filter, and
 * releasing it restores filterId.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.ui.HighLightSeekBar;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.BaseActivity;
import app.editor.MediaFilterConfigHighlightListener;
import app.editor.MediaFilterConfigSeekListener;
import app.editor.SceneAddListener;
import app.editor.VirtualVideoLoader;
import app.editor.common.FilterHost;
import app.editor.common.FilterParams;
import app.editor.model.LookupFilterEntry;
import app.editor.panel.style.LookupFilterList;
import app.editor2.FilterConfigFragment;

/**
 * The twin of MediaFilterActivity (player videoView): a row per filter of LookupFilterList and the same
 * scrubbable preview, its video loaded through VirtualVideoLoader with SceneAddListener. Same
 * start, same result ("intent_extra_scene", "filter_id"). It also hosts the toning panel (FilterConfigFragment): its
 * sharpen value goes on the clip's filter, pressing compare shows the clip without filter.
 */
public class MediaFilterConfigActivity extends BaseActivity implements FilterHost {
    public VirtualVideoView videoView;
    public HighLightSeekBar seekBar;
    public Scene scene;
    public MediaObject media;
    public VirtualVideo video;
    /**
     * 0 means no filter. The compare press leaves this field alone and only changes the media's
     * list.
     */
    public int filterId;
    /** The toning panel's values. */
    public final FilterParams params = new FilterParams();

    /** Opens the screen for the first media of scene; the result comes to requestCode. */
    public static void start(Activity activity, Scene scene, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MediaFilterConfigActivity.class)
                .putExtra("intent_extra_scene", scene), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_filter_activity);
        scene = getIntent().getParcelableExtra("intent_extra_scene");
        media = scene.getAllMedia().get(0);
        filterId = media.getFilterList().isEmpty() ? 0 : media.getFilterList().get(0).getId();
        // With no filter the sharpen starts as NaN; otherwise it is read from the media's first
        // filter config.
        params.sharpen = filterId == 0 ? Float.NaN : media.getFilterList().get(0).getSharpen();
        videoView = findViewById(R.id.filterVideoView);
        seekBar = findViewById(R.id.filterSeekBar);
        videoView.setOnInfoListener(new MediaFilterConfigHighlightListener(this));
        seekBar.setOnSeekBarChangeListener(new MediaFilterConfigSeekListener(this));
        // The seek bar follows playback exactly as on MediaFilterActivity.
        MediaFilterActivity.bindCommon(videoView, seekBar);
        LinearLayout list = findViewById(R.id.filterList);
        for (final LookupFilterEntry entry : new LookupFilterList(this).filters) {
            TextView item = new TextView(this);
            item.setText(entry.description);
            item.setTextColor(Color.WHITE);
            // Padding is in pixels, and the entry's picture sits above its text.
            item.setPadding(24, 24, 24, 24);
            item.setCompoundDrawablesWithIntrinsicBounds(0, entry.imageRes, 0, 0);
            // The tapped row passes its nameId as the filter id.
            item.setOnClickListener(view -> setFilter(entry.nameId));
            list.addView(item);
        }
        findViewById(R.id.filterBack).setOnClickListener(view -> onBackPressed());
        // Returns the scene with the filter_id chosen here, 0 for none.
        findViewById(R.id.filterConfirm).setOnClickListener(view -> {
            videoView.pause();
            setResult(RESULT_OK, new Intent().putExtra("intent_extra_scene", scene).putExtra("filter_id", filterId));
            finish();
        });
        FilterConfigFragment toning = new FilterConfigFragment();
        toning.listener = new FilterConfigFragment.Callback() {
            public void onPressDown() {
                // Clears the filter on the media only. filterId and params stay as they are, so
                // the release can restore them.
                MediaFilterActivity.applyFilter(media, 0);
                reload();
            }

            public void onPressUp() {
                // Restores the filter chosen before the press, with the current sharpen applied
                // again.
                setFilter(filterId);
            }
        };
        getSupportFragmentManager().beginTransaction().replace(R.id.filterToning, toning).commit();
        reload();
    }

    /** Puts filter id on the clip (0 takes the filter off) and rebuilds the preview. */
    public void setFilter(int id) {
        filterId = id;
        MediaFilterActivity.applyFilter(media, id);
        // applyFilter builds a fresh config, so the current sharpen value has to be copied onto it
        // here.
        onFilterParamsChanged();
    }

    public FilterParams getFilterParams() {
        return params;
    }

    public void onFilterValueChanged(float value) {
        onFilterParamsChanged();
    }

    /** Puts the toning values the clip's filter carries (its sharpen level) on it and rebuilds the preview. */
    public void onFilterParamsChanged() {
        for (com.alvaza.models.VisualFilterConfig config : media.getFilterList()) {
            // With no filter the loop does nothing, and the value is kept only in params.
            config.setSharpen(params.sharpen);
        }
        reload();
    }

    public void onValueChanged(float value) {
        onFilterParamsChanged();
    }

    public void showValueTip(int strRes, float value) {
        // Shows the value rounded to two decimals: 0.456 gives round(45.6) = 46, shown as 0.46.
        showToast(getString(strRes) + " " + Math.round(value * 100) / 100f);
    }

    public void hideValueTip() {
    }

    public void reload() {
        videoView.pause();
        if (video != null) {
            video.release();
        }
        // Unlike MediaFilterActivity, the scene goes in through SceneAddListener built on this
        // activity.
        video = VirtualVideoLoader.load(videoView, new SceneAddListener(this, scene));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview when the screen leaves the foreground.
        videoView.pause();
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
