/*
 * Fragment that shows the device's videos in a grid and lets the user switch buckets from a popup.
 * onStart fills the grid from cached videoItems or calls scanBuckets, which opens an all-videos
 * image list and calls loadVideos to filter it into MediaEntry items. Tapping the bucket header
 * builds a popup and starts BucketScanTask on a worker thread; the task's message 11 fills
 * bucketAdapter and shows the popup. Grid taps either open ExtPhotoActivity from position 0 or
 * toggle an item and report it through the host activity, which onAttach requires to implement the
 * callbacks.
 */
package app.editor2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dordavia.ExtPhotoActivity;
import com.dordavia.ui.BounceGridView;
import com.dordavia.ui.BucketListView;

import app.download.sticker.BucketAdapter;
import app.download.sticker.VideoGridAdapter;
import app.dialog.ui.LoadingDialog;
import app.editor.model.MediaEntry;
import app.editor.util.DialogUtils;
import app.editor.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's videos in a grid, with a popup to pick a bucket.
 */
public class VideoSelectFragment extends BaseFragment {
    public RelativeLayout noVideosView;
    public BounceGridView gridView;
    public VideoGridAdapter videoAdapter;

    /**
     * This is the current gallery query. scanBuckets, the bucket header click and BucketScanTask
     * replace it, and onDestroy closes it.
     */
    public IImageList imageList;
    public LoadingDialog loadingDialog;
    public PopupWindow bucketPopup;
    public BucketAdapter bucketAdapter;
    /**
     * Filtered videos are kept across onStart calls, so returning to the fragment reuses them
     * instead of rescanning.
     */
    public ArrayList<MediaEntry> videoItems = new ArrayList<>();
    /**
     * Bucket ids, added in step with the bucket names, so index n here matches name n in the
     * popup.
     */
    public ArrayList<String> bucketKeys = new ArrayList<>();
    public GalleryImageFetcher imageFetcher;
    public TextView bucketNameView;
    public ImageView bucketArrowView;
    /**
     * Grid position that opens ExtPhotoActivity in itemClickListener while selection is still
     * allowed.
     */
    public static final int ALL_VIDEOS_POSITION = 0;

    public VideoGridAdapter.SelectionListener selectionListener;
    public SelectionLimit selectionLimit;
    public MediaSelectFragment.VideoSelectCallback videoCallback;

    /**
     * Uptime in milliseconds of the last accepted bucket header click, used for the one-second
     * guard.
     */
    public long lastClickTime;
    /**
     * The header view that the bucket popup drops down from when message 11 arrives.
     */
    public View anchorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getString(R.string.select_media_title_video);
        // Thumbnails are cached under the name video_thumbnails, with the memory cache share set
        // to 0.1.
        final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1f);
        // The fetcher decodes thumbnails at the grid cell width and height taken from dimension
        // resources.
        imageFetcher = new GalleryImageFetcher(getActivity(),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        imageFetcher.setLoadingImage(null);
        imageFetcher.addImageCache(getActivity(), cacheParams);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_select_layout, container, false);
        gridView = (BounceGridView) findView(R.id.gridVideosSelector);
        noVideosView = (RelativeLayout) findView(R.id.rlNoVideos);
        bucketNameView = (TextView) findView(R.id.tvVideoBuckname);
        bucketArrowView = (ImageView) findView(R.id.ivVideoBucket);

        bucketNameView.setText(R.string.all_video);
        LinearLayout llVideoBucket = (LinearLayout) findView(R.id.llVideoBucket);
        llVideoBucket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Ignore clicks that come within a second of the previous one
                if (!(SystemClock.uptimeMillis() - lastClickTime >= 1000L)) {
                    return;
                }
                lastClickTime = SystemClock.uptimeMillis();
                View bucketLayout = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window, null);
                anchorView = view;
                // A fresh all-videos list gives BucketScanTask the full bucket map. bucketKeys is
                // cleared next so that the scan's keys start at index 0.
                ImageManager.ImageListParam params = ImageManager.allVideos(true, true);
                imageList = ImageManager.makeImageList(
                        getActivity().getContentResolver(), params);
                bucketKeys.clear();
                // The popup is built below while the scan runs, but it is shown only when the scan
                // posts message 11.
                ThreadPoolUtils.executeEx(new BucketScanTask(VideoSelectFragment.this, params));

                StringBuilder builder = TimeUtil.builder;

                BucketListView bucketListView = bucketLayout.findViewById(R.id.lvBucket);
                bucketListView.setAdapter(bucketAdapter);
                // The last argument makes the popup focusable, so it takes key and touch focus
                // while open.
                bucketPopup = new PopupWindow(bucketLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                bucketListView.setOnItemClickListener(new BucketItemClickListener(VideoSelectFragment.this));
                bucketPopup.setTouchable(true);
                ColorDrawable cd = new ColorDrawable(VideoSelectFragment.this.getResources().getColor(R.color.white));
                bucketPopup.setBackgroundDrawable(cd);
                bucketPopup.setOnDismissListener(new DropdownDismissListener(VideoSelectFragment.this));
            }
        });
        // onAttach runs before onCreateView, so selectionLimit is already set here.
        videoAdapter = new VideoGridAdapter(getActivity(), imageFetcher, selectionLimit.isFull());
        // The host activity must implement SelectionListener, or this cast throws
        // ClassCastException.
        videoAdapter.selectionListener = (VideoGridAdapter.SelectionListener) getActivity();
        bucketAdapter = new BucketAdapter(getActivity(), true);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Thumbnail loading pauses during a fling and resumes on
                // any other state.
                imageFetcher.setPauseWork(scrollState == SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        gridView.setAdapter(videoAdapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The query is closed and set to null before the adapter and thumbnail cache are released.
        if (imageList != null) {
            imageList.close();
            imageList = null;
        }
        videoAdapter.items = null;
        gridView.setAdapter(null);
        imageFetcher.cleanUpCache();
        imageFetcher = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Items from an earlier load are reused; only an empty list triggers a full scan that also
        // collects buckets.
        if (videoItems.size() > 0) {
            videoAdapter.setItems(videoItems);
            return;
        }
        scanBuckets(false, false, true);
    }

    /**
     * Rebuilds videoItems from imageList. An entry is kept only if it has a non-empty path, a
     * positive id, a duration of at least 1500, an existing file and a name not ending in .wmv.
     * Message 6 then toggles the empty view.
     */
    public final void loadVideos(boolean isShowLoading) {
        if (isShowLoading) {
            DialogUtils.showLoading(getActivity(), R.string.isloading);
        }

        videoItems.clear();
        // Pending thumbnail tasks are told to exit early while the list is rebuilt, and are
        // resumed afterwards.
        imageFetcher.setExitTasksEarly(true);
        // With no list, videoItems stays empty and no message 6 is sent.
        if (imageList == null) {
            imageFetcher.setExitTasksEarly(false);
        } else {
            MediaEntry mediaEntry;
            for (int i = 0; i < imageList.getCount(); i++) {
                IImage imageObj = null;
                // A failing getImageAt only skips that index.
                try {
                    imageObj = imageList.getImageAt(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (imageObj == null) {
                    continue;
                }

                if (TextUtils.isEmpty(imageObj.getDataPath())) {
                    continue;
                } else if (imageObj.getId() <= 0) {
                    continue;
                } else if (((IVideo) imageObj).getDuration() < 1500) {
                    continue;
                } else {
                    File tempFile = new File(imageObj.getDataPath());
                    // The suffix check is case-sensitive, so a file named clip.WMV is kept.
                    if (tempFile.exists() && !tempFile.getName().endsWith(".wmv")) {
                        mediaEntry = new MediaEntry(imageObj);
                        videoItems.add(mediaEntry);
                    }
                }
            }
            videoAdapter.setItems(videoItems);
            imageFetcher.setExitTasksEarly(false);
            if (isShowLoading) {
                DialogUtils.dismissLoading();
            }
            // Message 6 shows the no-videos view when the adapter holds no items.
            uiHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Reopens an all-videos list, optionally collects every bucket id and name, and then loads the
     * grid. forSelection or showDialog sets the first allVideos flag to false, and forLoading
     * controls bucket collection. The collected names stay local to this call.
     */
    public final void scanBuckets(boolean forSelection, boolean showDialog, boolean forLoading) {
        if (imageList != null) {
            imageList.close();
            imageList = null;
        }

        // Any earlier progress dialog is cancelled, so at most one is open.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (showDialog) {
            loadingDialog = DialogUtils.showProgressDialog(getActivity(), getResources().getString(R.string.wait), true, true, null);
        }

        ArrayList<String> tempBucketNames = new ArrayList<>();

        final ImageManager.ImageListParam params = ImageManager.allVideos(!(forSelection || showDialog), true);
        imageList = ImageManager.makeImageList(getActivity().getContentResolver(), params);
        if (imageList != null) {
            HashMap<String, String> tempBuckets = imageList.getBucketIds();
            for (Map.Entry<String, String> entry : tempBuckets.entrySet()) {
                String key = entry.getKey();
                // Null keys are skipped. With forLoading false, as when called from showAllVideos,
                // bucketKeys is left unchanged.
                if (key != null && forLoading) {
                    bucketKeys.add(key);
                    tempBucketNames.add(tempBuckets.get(key));
                }
            }
            // loadVideos copies entries into videoItems before the list is closed on the next
            // line. The closed list stays in imageList until the next scan or onDestroy.
            loadVideos(true);
            imageList.close();
        }
    }

    /**
     * Resets the header to the all-videos label and reloads every video without touching
     * bucketKeys.
     */
    public void showAllVideos() {
        bucketNameView.setText(R.string.all_video);
        scanBuckets(false, false, false);
    }

    /**
     * Bound to the main looper so that the worker scan can hand UI updates back to it. Both cases
     * return early when the activity is gone or destroyed; isDestroyed needs API 17.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @TargetApi(17)
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    noVideosView.setVisibility(videoAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                    break;
                case 11:
                    if ((getActivity() == null || getActivity().isDestroyed())) {
                        return;
                    }
                    List<String> s = ((List<String>) msg.obj);
                    // The bucket list is replaced rather than merged, so each popup shows only the
                    // latest scan.
                    bucketAdapter.buckets.clear();
                    if (s != null && s.size() > 0) {
                        bucketAdapter.buckets.addAll(s);
                    }
                    bucketAdapter.notifyDataSetChanged();
                    bucketPopup.showAsDropDown(anchorView);
                    bucketArrowView.setImageResource(R.drawable.select_bucket_dropup);
            }
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 opens ExtPhotoActivity with request code 105 only when selection is
            // allowed and the limit is not reached. Otherwise that cell is toggled like any other.
            if ((position == ALL_VIDEOS_POSITION) && selectionListener.canSelect() && !selectionLimit.isFull()) {
                Intent intent = new Intent(getActivity(), ExtPhotoActivity.class);
                getActivity().startActivityForResult(intent, 105);
            } else {
                if (videoAdapter.getCount() > 0) {
                    MediaEntry item = videoAdapter.getItem(position);
                    // The flag is flipped before the callback is asked. Result 0 keeps the flip
                    // and redraws, 2 reverts it, and 1 keeps it and reports the limit. Any other
                    // value keeps it without a redraw.
                    item.checked = !item.checked;
                    int result = videoCallback.onItemChecked(item);
                    switch (result) {
                        case 0:
                            videoAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            item.checked = !item.checked;
                            break;
                        case 1:
                            videoCallback.onSelectionLimit();
                    }
                    // This is called after every toggle, whatever the result.
                    videoCallback.onSelectionChanged();
                }
            }
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement all three interfaces; a missing one throws
        // ClassCastException here.
        videoCallback = (MediaSelectFragment.VideoSelectCallback) activity;
        selectionLimit = (SelectionLimit) activity;
        selectionListener = (VideoGridAdapter.SelectionListener) activity;
    }
}
