/*
 * Keeps two parallel lists, picked (grid entries) and pickedMedia (their MediaObjects), which must
 * stay the same length and order. onItemChecked adds to or removes from both, and
 * onSelectionChanged repairs picked after the strip deletes from pickedMedia. returnPicks sends
 * one of the two lists back. Subclasses change the strip through createStrip, which onCreate calls
 * before the pager is set up. onSelectionChanged redraws the grids and sets the empty hint and
 * next button from the lists.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alvaza.base.gallery.ImageManager;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;

import app.editor.BackPressListener;
import app.editor.BaseActivity;
import app.editor.MediaTabClickListener;
import app.editor.PagerFirstTabListener;
import app.editor.RecyclerRefreshListener;
import app.editor.SimpleSelectMediaListener;
import app.ads.AppConfig2;
import app.download.sticker.SelectedMediaAdapter;
import app.editor.model.MediaEntry;
import app.editor.model.MediaTag;
import app.editor2.PhotoPickerFragment;
import app.editor2.VideoSelectFragment;

/**
 * The simple media picker: photos (PhotoPickerFragment, by folder) and videos (VideoSelectFragment)
 * of the device in two tabs (pager viewPager), picked by tap up to a limit. Extras: "album_format_type"
 * (0 videos, 1 photos, 2 both), "param_limit_min", "param_limit_max" and "album_only"; returnPicks() returns the picks as "album_result" (paths) when
 * album_only, else as "extra_media_list" (MediaObjects, tagged); only then do the grids start with a camera tile, whose text
 * picture (ExtPhotoActivity, 105) becomes a pick.
 */
public class Simple_SelectMediaActivity extends BaseActivity implements app.editor2.MediaSelectFragment.VideoSelectCallback,
        app.editor2.SelectionLimit, app.download.sticker.VideoGridAdapter.SelectionListener {
    /** The most media a project holds. */
    public static final int DEFAULT_MAX = 25;
    /** The title label. */
    public static TextView titleText;

    /**
     * Always has two pages, 0 photos and 1 videos, whatever the format type; only the tabs are
     * hidden.
     */
    public ViewPager viewPager;
    /** The selected-media strip's adapter (its list is pickedMedia). */
    public RecyclerView.Adapter<?> selectedAdapter;
    /** Shown while nothing is picked. */
    public View emptyView;
    public View nextButton;
    public TextView[] tabs;
    /** The picks, in the order they were made. */
    public final ArrayList<MediaEntry> picked = new ArrayList<>();
    /** The picks' media, one per entry of picked in the same order: the strip's list and the result. */
    public final ArrayList<MediaObject> pickedMedia = new ArrayList<>();
    /**
     * Hides the tab of the excluded kind and, when 0, opens on the video page.
     */
    public int formatType;
    /**
     * Defaults to 0, but the next button and returnPicks still need at least one pick.
     */
    public int minCount;
    public int maxCount;
    public boolean albumOnly;

    /**
     * Starts the picker for requestCode with at most maxCount picks; the result is
     * "extra_media_list". appendMode and lottieImage go along as extras.
     */
    public static void launch(Activity activity, boolean appendMode, boolean lottieImage, int maxCount, int requestCode) {
        // No format or minimum is set, so onCreate uses format 2 (photos and videos) and a minimum
        // of 0.
        Intent intent = new Intent(activity, Simple_SelectMediaActivity.class);
        intent.putExtra("append_mode", appendMode);
        intent.putExtra("lottie_image", lottieImage);
        intent.putExtra("param_limit_max", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Same as launch. */
    public static void startSelect(Activity activity, boolean appendMode, boolean lottieImage, int maxCount, int requestCode) {
        launch(activity, appendMode, lottieImage, maxCount, requestCode);
    }

    /** Same as launch. */
    public static void appendMedia(Activity activity, boolean appendMode, boolean lottieImage, int maxCount, int requestCode) {
        launch(activity, appendMode, lottieImage, maxCount, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_select_media);
        // The photo picker's folder clicks title this screen (1) or SelectMediaActivity's pickerTitle (0).
        AppConfig2.loadCount = 1;
        Intent intent = getIntent();
        formatType = intent.getIntExtra("album_format_type", 2);
        minCount = intent.getIntExtra("param_limit_min", 0);
        maxCount = intent.getIntExtra("param_limit_max", DEFAULT_MAX);
        albumOnly = intent.getBooleanExtra("album_only", false);

        titleText = findViewById(R.id.tvPickerTitle);
        emptyView = findViewById(R.id.tvPickerEmpty);
        nextButton = findViewById(R.id.btnPickerNext);
        tabs = new TextView[]{(TextView) findViewById(R.id.tabPickerPhoto), (TextView) findViewById(R.id.tabPickerVideo)};
        findViewById(R.id.btnPickerBack).setOnClickListener(new BackPressListener(this));
        nextButton.setOnClickListener(new RecyclerRefreshListener(this));
        tabs[0].setOnClickListener(new PagerFirstTabListener(this));
        tabs[1].setOnClickListener(new MediaTabClickListener(this));
        // formatType 0 hides the photo tab and 1 hides the video tab; 2 shows both.
        tabs[0].setVisibility(formatType == 0 ? View.GONE : View.VISIBLE);
        tabs[1].setVisibility(formatType == 1 ? View.GONE : View.VISIBLE);

        RecyclerView strip = findViewById(R.id.rvPickerSelected);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // createStrip is the hook a subclass overrides to use its own adapter. It runs here,
        // before the subclass's onCreate continues past super.onCreate.
        selectedAdapter = createStrip(strip);
        strip.setAdapter(selectedAdapter);
        viewPager = findViewById(R.id.pickerPager);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet
        // for that page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new PhotoPickerFragment() : new VideoSelectFragment();
            }
        });
        // With videos only (format 0) the pager starts on page 1; otherwise it starts on photos.
        // Smooth scrolling is off, so no page animates in at start.
        int first = formatType == 0 ? 1 : 0;
        viewPager.setCurrentItem(first, false);
        markTab(first);
        // Shows the empty hint and disables next before anything is picked.
        onSelectionChanged();
    }

    /** The adapter of the selected-media strip: the picks with a delete button each. */
    public RecyclerView.Adapter<?> createStrip(RecyclerView strip) {
        SelectedMediaAdapter adapter = new SelectedMediaAdapter();
        adapter.mediaList = pickedMedia;
        adapter.listener = new SimpleSelectMediaListener(this);
        return adapter;
    }

    /** Marks tab (0 photos, 1 videos) as the current one. */
    public void markTab(int tab) {
        for (int i = 0; i < tabs.length; i++) {
            // The current tab is drawn in the accent colour and the other in white.
            tabs[i].setTextColor(i == tab ? getResources().getColor(R.color.editor_accent) : Color.WHITE);
        }
        titleText.setText(tab == 0 ? R.string.picker_photo : R.string.picker_video);
    }

    /**
     * A grid item was toggled (item.checked already holds its new state): 0 keeps it, 2 undoes it
     * (the limit is reached).
     */
    public int onItemChecked(MediaEntry item) {
        // The grid has already flipped checked, so true means a new pick.
        if (item.checked) {
            // The limit is checked before adding. With maxCount 3 and 3 picks, a fourth returns 2
            // and the grid undoes its check.
            if (isLimitReached()) {
                onSelectionLimit();
                return 2;
            }
            try {
                // MediaObject's constructor can refuse the path; then nothing is added to either
                // list and the check is undone.
                MediaObject media = new MediaObject(item.media.getDataPath());
                media.setTag(MediaTag.fromPath(media.getMediaPath()));
                pickedMedia.add(media);
            } catch (InvalidArgumentException e) {
                showToast(getString(R.string.media_exception));
                return 2;
            }
            // picked grows only after pickedMedia has, so a refused path leaves both lists equal
            // in length.
            picked.add(item);
        } else {
            // The index is looked up before the entry is removed, so the media at the same
            // position leaves with it.
            pickedMedia.remove(picked.indexOf(item));
            picked.remove(item);
        }
        selectedAdapter.notifyDataSetChanged();
        return 0;
    }

    public boolean isLimitReached() {
        return picked.size() >= maxCount;
    }

    public void onSelectionLimit() {
        showToast(getString(R.string.media_un_exceed_num, maxCount));
    }

    /** The picks changed: the empty hint and the next button follow. */
    public void onSelectionChanged() {
        // A pick the strip deleted is the first whose media no longer matches its entry.
        for (int i = 0; picked.size() > pickedMedia.size(); i++) {
            // Walks both lists in step. At the first position where the paths differ, or where
            // pickedMedia has run out, picked's entry is removed and unchecked, and i-- retries
            // that position. Example: picked A,B,C and pickedMedia A,C after B was deleted. At i=0
            // the paths match. At i=1, C is compared with B and B is removed; the sizes are then
            // equal and the loop ends.
            if (i == pickedMedia.size() || !pickedMedia.get(i).getMediaPath().equals(picked.get(i).media.getDataPath())) {
                picked.remove(i--).checked = false;
            }
        }
        // Both grids redraw: their checks follow the picks, their camera tile the limit.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            // Both fragments' grids are looked up by the same id. A grid whose adapter is not a
            // BaseAdapter is not redrawn.
            AbsListView grid = viewPager.getChildAt(i).findViewById(R.id.gridVideosSelector);
            if (grid.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        }
        emptyView.setVisibility(picked.isEmpty() ? View.VISIBLE : View.GONE);
        // With minCount 0 or 1, one pick enables next; with minCount 4, four picks are needed.
        nextButton.setEnabled(picked.size() >= Math.max(1, minCount));
    }

    /** The grids' camera tile (a text picture, 105) shows unless the result is bare paths (album_only). */
    public boolean showCameraItem() {
        return !albumOnly;
    }

    /** The camera tile's text picture (ExtPhotoActivity, 105) becomes a pick like a tapped photo. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 105 result is handled here, after the superclass has seen every
        // result.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            MediaObject media = textPicture(data);
            MediaEntry entry = new MediaEntry(new ImageManager.Image(0, media.getMediaPath(), 0));
            entry.checked = true;
            // onItemChecked adds a plain MediaObject built from the path. On success it is swapped
            // for the tagged text picture, so its tag (type 1, extPicInfo) is what gets returned.
            // At the limit, or on a refused path, nothing is added.
            if (onItemChecked(entry) == 0) {
                pickedMedia.set(pickedMedia.size() - 1, media);
            }
            // Called even when the pick was refused, so the hint, the next button and the grids
            // follow the lists either way.
            onSelectionChanged();
        }
    }

    /** The text picture ExtPhotoActivity returned, tagged as one (type 1) with what it was made of. */
    public static MediaObject textPicture(Intent data) {
        MediaObject media = data.getParcelableExtra("extra_media_objects");
        // The tag starts from the path, like a grid pick's, and is then marked as a text picture.
        MediaTag tag = MediaTag.fromPath(media.getMediaPath());
        tag.type = 1;
        tag.extPicInfo = data.getParcelableExtra("extra_ext_pic_info");
        media.setTag(tag);
        return media;
    }

    /** Returns the picks (at least param_limit_min of them) to the caller. */
    public void returnPicks() {
        // The isEmpty test covers minCount 0, where an empty selection would otherwise pass.
        if (picked.isEmpty() || picked.size() < minCount) {
            showToast(getString(R.string.select_medias));
            return;
        }
        Intent data = new Intent();
        if (albumOnly) {
            ArrayList<String> paths = new ArrayList<>();
            for (MediaEntry entry : picked) {
                paths.add(entry.media.getDataPath());
            }
            data.putStringArrayListExtra("album_result", paths);
        } else {
            // pickedMedia is sent as it is; each MediaObject carries the tag set when it was
            // picked.
            data.putParcelableArrayListExtra("extra_media_list", pickedMedia);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
