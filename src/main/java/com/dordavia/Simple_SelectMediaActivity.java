package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;
import java.util.List;

import app.editor.BackPressListener;
import app.editor.BaseActivity;
import app.editor.MediaTabClickListener;
import app.editor.PagerFirstTabListener;
import app.editor.RecyclerRefreshListener;
import app.editor.SimpleSelectMediaListener;
import app.download.sticker.SelectedMediaAdapter;
import app.editor.media.MediaFolder;
import app.editor.model.MediaEntry;
import app.editor.model.MediaTag;
import app.editor.mvp.model.LoadTask;
import app.editor.mvp.model.MediaLoader;
import app.editor.mvp.model.MediaModel;

/**
 * The simple media picker: photos and videos of the device in two tabs (pager A), picked by tap up
 * to a limit. Extras: "album_format_type" (0 videos, 1 photos, 2 both), "param_limit_min",
 * "param_limit_max" and "album_only"; k0() returns the picks as "album_result" (paths) when
 * album_only, else as "extra_media_list" (MediaObjects, tagged).
 */
public class Simple_SelectMediaActivity extends BaseActivity implements app.editor2.MediaSelectFragment.VideoSelectCallback,
        app.editor2.SelectionLimit, app.download.sticker.VideoGridAdapter.SelectionListener {
    /** The most media a project holds. */
    public static final int DEFAULT_MAX = 25;
    /** The title label. */
    public static TextView Z;

    public ViewPager A;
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
    /** The media grids shown, refreshed when the strip drops a pick. */
    public final ArrayList<MediaPage> pages = new ArrayList<>();
    public int formatType;
    public int minCount;
    public int maxCount;
    public boolean albumOnly;

    /**
     * Starts the picker for requestCode with at most maxCount picks; the result is
     * "extra_media_list". appendMode and lottieImage go along as extras.
     */
    public static void launch(Activity activity, boolean appendMode, boolean lottieImage, int maxCount, int requestCode) {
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
        Intent intent = getIntent();
        formatType = intent.getIntExtra("album_format_type", 2);
        minCount = intent.getIntExtra("param_limit_min", 0);
        maxCount = intent.getIntExtra("param_limit_max", DEFAULT_MAX);
        albumOnly = intent.getBooleanExtra("album_only", false);

        Z = (TextView) findViewById(R.id.tvPickerTitle);
        emptyView = findViewById(R.id.tvPickerEmpty);
        nextButton = findViewById(R.id.btnPickerNext);
        tabs = new TextView[]{(TextView) findViewById(R.id.tabPickerPhoto), (TextView) findViewById(R.id.tabPickerVideo)};
        findViewById(R.id.btnPickerBack).setOnClickListener(new BackPressListener(this));
        nextButton.setOnClickListener(new RecyclerRefreshListener(this));
        tabs[0].setOnClickListener(new PagerFirstTabListener(this));
        tabs[1].setOnClickListener(new MediaTabClickListener(this));
        tabs[0].setVisibility(formatType == 0 ? View.GONE : View.VISIBLE);
        tabs[1].setVisibility(formatType == 1 ? View.GONE : View.VISIBLE);

        RecyclerView strip = (RecyclerView) findViewById(R.id.rvPickerSelected);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = createStrip(strip);
        strip.setAdapter(selectedAdapter);
        A = (ViewPager) findViewById(R.id.pickerPager);
        A.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                MediaPage page = new MediaPage();
                page.video = position == 1;
                return page;
            }
        });
        int first = formatType == 0 ? 1 : 0;
        A.x(first, false);
        l0(first);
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
    public void l0(int tab) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == tab ? getResources().getColor(R.color.editor_accent) : Color.WHITE);
        }
        Z.setText(tab == 0 ? R.string.picker_photo : R.string.picker_video);
    }

    /**
     * A grid item was toggled (item.checked already holds its new state): 0 keeps it, 2 undoes it
     * (the limit is reached).
     */
    public int onItemChecked(MediaEntry item) {
        if (item.checked) {
            if (isLimitReached()) {
                onSelectionLimit();
                return 2;
            }
            try {
                MediaObject media = new MediaObject(item.media.getDataPath());
                media.setTag(MediaTag.fromPath(media.getMediaPath()));
                pickedMedia.add(media);
            } catch (InvalidArgumentException e) {
                showToast(getString(R.string.media_exception));
                return 2;
            }
            picked.add(item);
        } else {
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
            if (i == pickedMedia.size() || !pickedMedia.get(i).getMediaPath().equals(picked.get(i).media.getDataPath())) {
                picked.remove(i--).checked = false;
                for (MediaPage page : pages) {
                    page.adapter.notifyDataSetChanged();
                }
            }
        }
        emptyView.setVisibility(picked.isEmpty() ? View.VISIBLE : View.GONE);
        nextButton.setEnabled(picked.size() >= Math.max(1, minCount));
    }

    /** No camera tile in this picker. */
    public boolean showCameraItem() {
        return false;
    }

    /** Returns the picks (at least param_limit_min of them) to the caller. */
    public void k0() {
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
            data.putParcelableArrayListExtra("extra_media_list", pickedMedia);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** One tab of the picker: the device's photos (or videos) newest first, a tap picks. */
    public static class MediaPage extends Fragment implements MediaModel.ResultCallback {
        public boolean video;
        public GridView grid;
        public GalleryImageFetcher imageFetcher;
        public final ArrayList<MediaEntry> entries = new ArrayList<>();
        /** The grid's adapter; the photo page's is also PhotoPickerFragment.adapter, which the strip refreshes. */
        public final app.download.sticker.VideoGridAdapter adapter = new app.download.sticker.VideoGridAdapter(null, null, true) {
            @Override
            public int getCount() {
                return entries.size();
            }

            @Override
            public MediaEntry getItem(int position) {
                return entries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_select_media_item, parent, false);
                MediaEntry entry = entries.get(position);
                MediaPage.this.imageFetcher.loadImage(entry.media, (ImageView) view.findViewById(R.id.ivPickerThumb));
                view.findViewById(R.id.ivPickerCheck).setVisibility(entry.checked ? View.VISIBLE : View.GONE);
                return view;
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.simple_select_media_page, container, false);
            int size = getResources().getDimensionPixelSize(R.dimen.priview_item_width_plus);
            imageFetcher = new GalleryImageFetcher(getActivity(), size, size);
            grid = (GridView) root.findViewById(R.id.gridPickerMedia);
            ((Simple_SelectMediaActivity) getActivity()).pages.add(this);
            if (!video) app.editor2.PhotoPickerFragment.adapter = adapter;
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Simple_SelectMediaActivity host = (Simple_SelectMediaActivity) getActivity();
                    MediaEntry entry = entries.get(position);
                    entry.checked = !entry.checked;
                    if (host.onItemChecked(entry) == 2) {
                        entry.checked = !entry.checked;
                    }
                    host.onSelectionChanged();
                    adapter.notifyDataSetChanged();
                }
            });
            MediaLoader loader = new MediaLoader(getActivity());
            ThreadPoolUtils.executeEx(new LoadTask(loader, video, this));
            return root;
        }

        /** All folders' entries, newest first. */
        @Override
        public void onGroupsLoaded(List<MediaFolder> list) {
            entries.clear();
            for (MediaFolder folder : list) {
                entries.addAll(folder.entries);
            }
            entries.sort((a, b) -> Long.compare(b.media.getDateTaken(), a.media.getDateTaken()));
            adapter.notifyDataSetChanged();
        }
    }
}
