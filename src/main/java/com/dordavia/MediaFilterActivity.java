/*
 * Puts one filter on the scene's first media object and previews the result. onCreate reads the
 * scene, takes the current filter id from the media's first filter (0 when it has none), wires the
 * player and seek bar, embeds ClipFilterFragment in the filter panel and loads the preview. The
 * fragment reports picks through the FilterCallback methods. applyConfig replaces the media's
 * filter list, and reload releases the old VirtualVideo and builds a new one. confirm returns the
 * same scene object, now carrying the chosen filter.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import app.editor.model.FilterItem2;
import app.editor.model.LookupFilterEntry;
import app.editor.panel.style.FilterCallback;
import app.editor.panel.style.LookupFilterList;
import app.editor2.FilterEditFragment;

import java.util.ArrayList;

/**
 * Applies a filter (one of LookupFilterList) to one clip, with a preview the seek bar scrubs.
 * Started by start with the clip in a scene ("intent_extra_scene"). Its list is a
 * FilterEditFragment (ClipFilterFragment): tapping a filter puts it on the clip (id 0 takes it
 * off), its slider sets the filter's strength. Confirm returns RESULT_OK with
 * "intent_extra_scene" (the scene whose clip carries the filter) and "filter_id".
 */
public class MediaFilterActivity extends BaseActivity implements FilterCallback {
    /** The preview. */
    public VirtualVideoView videoView;
    /** The seek bar under the preview, with highlight marks. */
    public HighLightSeekBar seekBar;
    public Scene scene;
    public MediaObject media;
    public VirtualVideo video;
    /**
     * Id of the filter on the media; 0 means no filter.
     */
    public int filterId;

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
        // Only the first entry of the filter list is read, and an empty list counts as id 0.
        filterId = media.getFilterList().isEmpty() ? 0 : media.getFilterList().get(0).getId();
        videoView = findViewById(R.id.filterVideoView);
        seekBar = findViewById(R.id.filterSeekBar);
        videoView.setOnInfoListener(new MediaFilterHighlightListener(this));
        seekBar.setOnSeekBarChangeListener(new MediaFilterSeekListener(this));
        // From here on the seek bar follows playback in milliseconds.
        bindCommon(videoView, seekBar);
        Bundle embedded = new Bundle();
        // Tells the embedded list to hide its bottom menu, since this screen supplies its own back
        // and confirm buttons.
        embedded.putBoolean("param_gone_bottom_menu", true);
        ClipFilterFragment list = new ClipFilterFragment();
        list.setArguments(embedded);
        // replace leaves exactly one list fragment in the panel.
        getSupportFragmentManager().beginTransaction().replace(R.id.filterPanel, list).commit();
        findViewById(R.id.filterBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.filterConfirm).setOnClickListener(view -> confirm());
        // The first preview shows whatever filter the media already carried.
        reload();
    }

    /** Shared by both filter screens: the seek bar follows the player. */
    static void bindCommon(final VirtualVideoView player, final HighLightSeekBar bar) {
        player.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float time) {
                // Player time is in seconds and the bar in milliseconds, so 2.5 s sets progress
                // 2500.
                bar.setProgress(Math.round(time * 1000));
            }

            @Override
            public void onPlayerCompletion() {
            }

            @Override
            public void onPlayerPrepared() {
                // The bar's range is set once the player knows its duration; 12.3 s gives a max of
                // 12300.
                bar.setMax(Math.round(player.getDuration() * 1000));
            }
        });
    }

    /** The list's filter (config, its id id; id 0 takes the filter off) goes on the clip and the preview is rebuilt. */
    @Override
    public void applyConfig(VisualFilterConfig config, int id) {
        filterId = id;
        // Clearing first keeps the media at no more than one filter, and id 0 leaves the list
        // empty.
        media.getFilterList().clear();
        if (id != 0) {
            media.getFilterList().add(config);
        }
        reload();
    }

    /** The filter the clip carries. */
    @Override
    public int acknowledge() {
        // Read back by the fragment. It is the id last set by applyConfig, or the one read in
        // onCreate.
        return filterId;
    }

    /** The clip's list has no filter groups. */
    @Override
    public void setLevel(int type, int value) {
    }

    /**
     * Same rule as applyConfig, but the config is built from the id alone.
     * MediaFilterConfigActivity also uses this helper.
     */
    static void applyFilter(MediaObject media, int id) {
        media.getFilterList().clear();
        if (id != 0) {
            media.getFilterList().add(new VisualFilterConfig(id));
        }
    }

    public void reload() {
        // Paused first. The old video is released before the new load; it is null only on the
        // first call.
        videoView.pause();
        if (video != null) {
            video.release();
        }
        video = VirtualVideoLoader.load(videoView, box -> box.addScene(scene));
    }

    public void confirm() {
        videoView.pause();
        // filter_id is the id chosen here, 0 for none; the scene is the same instance whose media
        // was changed.
        setResult(RESULT_OK, new Intent().putExtra("intent_extra_scene", scene).putExtra("filter_id", filterId));
        finish();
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

    /**
     * The clip's filter list: one row per filter of LookupFilterList (position = filter id), its
     * picture as cover. A tapped row puts its filter, at the slider's strength, on the clip.
     */
    public static class ClipFilterFragment extends FilterEditFragment {
        @Override
        public int getLayoutResId() {
            return R.layout.fragment_filter_edit;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ArrayList<FilterItem2> rows = new ArrayList<>();
            // A new LookupFilterList is built each time the view is created, and the rows keep its
            // order.
            for (LookupFilterEntry entry : new LookupFilterList(getContext()).filters) {
                // The cover is an android.resource URI pointing at the entry's drawable id in this
                // package.
                String cover = "android.resource://" + getContext().getPackageName() + "/" + entry.imageRes;
                // The row's id is the entry's nameId, and lookupPath fills two of the row's
                // fields.
                FilterItem2 row = new FilterItem2(entry.nameId, entry.lookupPath, entry.description, cover, entry.lookupPath, 0);
                row.configType = entry.nameId;
                rows.add(row);
            }
            // Hands the rows to the adapter, with the selected index taken from the base
            // fragment's filterIndex.
            filterAdapter.refresh(true, rows, filterIndex);
        }

        @Override
        public void onFilterSelected(int position) {
            filterAdapter.setSelectedIndex(position);
            // Marks the row, then passes its id (the entry's nameId) to the inherited applyFilter.
            applyFilter(filterAdapter.getItem(position).id);
        }
    }
}
