/*
 * Shows the device's photos in a grid for multi-selection, next to a folder list. onStart either
 * reuses a finished scan or calls loadAllBuckets, which on a pool thread clears photoItems and
 * calls loadBucket for each bucket id. loadBucket appends valid images, sorts newest first and
 * calls sendLoadState, which posts 5 or 6 to uiHandler so the grid gets the items on the main
 * thread. onPause sets paused, which ends a scan early and leaves scanDone false, so the next
 * start rescans. onAttach casts the host activity to PickerListener, SelectionLimit and
 * VideoGridAdapter.SelectionListener.
 */
package app.editor2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dordavia.ExtPhotoActivity;
import com.dordavia.SelectMediaActivity;
import com.dordavia.Simple_SelectMediaActivity;
import com.dordavia.ui.BounceGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import app.ads.AppConfig2;
import app.download.sticker.VideoGridAdapter;
import app.editor.model.MediaEntry;
import app.editor.util.StorageUtils;

public class PhotoPickerFragment extends BaseFragment {
    /**
     * True while a scan runs. It is checked and set under the fragment's monitor, so a second
     * loadAllBuckets returns at once.
     */
    public boolean loading;
    /**
     * Shared between the scanning thread and the main thread; additions, sorting, clearing and
     * handing to the adapter lock on the list itself.
     */
    public ArrayList<MediaEntry> photoItems = new ArrayList<>();
    /**
     * Static, so it outlives this instance; onCreateView replaces it and refreshAdapter checks it
     * for null.
     */
    public static VideoGridAdapter adapter;

    /**
     * The result of onItemChecked steers the click handler: 0 redraws, 1 reports the limit, 2
     * undoes the toggle.
     */
    public interface PickerListener {
        int onItemChecked(MediaEntry item);

        void onSelectionLimit();

        void onSelectionChanged();
    }

    public PickerListener listener;
    public RecyclerView folderList;

    public BounceGridView gridView;

    public SelectionLimit selectionChecker;
    public GalleryImageFetcher imageFetcher;

    /**
     * Folder data used when message 11 arrives; each of the three lists gets a header entry
     * inserted at index 0.
     */
    public ArrayList<String> folderNames = new ArrayList<>();
    public ArrayList folderIds = new ArrayList();
    public ArrayList<String> folderTitles = new ArrayList<>();

    public RelativeLayout emptyLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getString(R.string.select_media_title_photo);

        // Thumbnails are cached under the video_thumbnails name with 0.05 as the memory-cache
        // percentage.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.05f);

        // Thumbnails are fetched at the grid cell's width and height.
        imageFetcher = new GalleryImageFetcher(getActivity(),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        imageFetcher.setLoadingImage(null);
        imageFetcher.addImageCache(getActivity(), cacheParams);
    }

    public VideoGridAdapter.SelectionListener pickerCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.photo_select_layout, container, false);
        rootView = v;
        // The adapter starts with the host's current limit state, so selectionChecker must already
        // be set by onAttach.
        adapter = new VideoGridAdapter(getActivity(), imageFetcher, selectionChecker.isLimitReached());
        adapter.selectionListener = pickerCallback;
        folderList = (RecyclerView) findView(R.id.rv_folder);
        gridView = (BounceGridView) findView(R.id.gridVideosSelector);
        emptyLayout = (RelativeLayout) findView(R.id.rlNoVideos);

        // A pending folder-ready message is dropped before FolderScanTask runs again.
        uiHandler.removeMessages(11);
        ThreadPoolUtils.executeEx(new FolderScanTask(this));
        // The folder list is shown first and the grid is hidden.
        folderList.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Thumbnail loading pauses during a fling and resumes for any other scroll state.
                imageFetcher.setPauseWork(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        gridView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The adapter is static, so its click listener and its link to the grid are cleared here.
        // imageFetcher is null after this.
        adapter.clickListener = null;
        gridView.setAdapter(null);
        imageFetcher.cleanUpCache();
        imageFetcher = null;
        super.onDestroy();
    }

    public boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        // Setting paused makes a running scan stop after its current image.
        paused = true;
        // Pausing is lifted and early exit set before the cache is flushed; onResume clears early
        // exit again.
        imageFetcher.setPauseWork(false);
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.flushCache();
    }

    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    // 11: folders ready, 5: no photos found, 6: photos loaded
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    if (getActivity() != null && !getActivity().isDestroyed()) {


                        // A vertical list: orientation 1 is LinearLayoutManager.VERTICAL.
                        folderList.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));

                        // Each arrival of this message prepends one header entry to all three
                        // lists; the adapter shows position 0 as all photos.
                        folderNames.add(0, getResources().getString(R.string.allphoto));
                        folderIds.add(0, getResources().getString(R.string.allphoto));
                        folderTitles.add(0, getResources().getString(R.string.album));
                        // The adapter takes folderIds as its first list and folderTitles as its
                        // second.
                        folderList.setAdapter(new FolderAdapter(getActivity(), folderIds, folderTitles));
                    }
                    break;
                case 5:
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    // The handler already runs on the main thread, so runOnUiThread runs
                    // updateRunnable at once.
                    getActivity().runOnUiThread(updateRunnable);
                    break;
                case 6:
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    emptyLayout.setVisibility(View.GONE);
                    getActivity().runOnUiThread(updateRunnable);
                    break;
                default:
                    break;
            }
        }
    };
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (photoItems) {
                // photoItems is passed to the adapter while its lock is held, so no scan step
                // changes it during the call.
                adapter.setItems(photoItems);
            }
        }
    };

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        public class FolderViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public ImageView thumbnail;

            public FolderViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_foldrename);
                thumbnail = itemView.findViewById(R.id.imageview);
            }
        }

        public ArrayList<String> folderTitleList;
        public ArrayList<String> folderIdList;
        public Context context;


        /**
         * The first argument fills folderTitleList, which gives the row text and the item count.
         * The second fills folderIdList, which gives the image load source.
         */
        public FolderAdapter(Context context, ArrayList<String> titleList, ArrayList<String> thumbnailList) {
            this.context = context;
            this.folderTitleList = titleList;
            this.folderIdList = thumbnailList;
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foldre, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, final int position) {

            // Row 0 is the all-photos header and gets no thumbnail.
            if (position == 0) {
                holder.title.setText(R.string.allphoto);

            } else {
                Glide.with(context).asDrawable().load(String.valueOf(folderIdList.get(position))).into(holder.thumbnail);
                holder.title.setText(folderTitleList.get(position));
            }
            // Any row whose first-list entry is empty shows n/a, overriding the text set above.
            if (TextUtils.isEmpty(folderTitleList.get(position))) {
                holder.title.setText("n/a");
            }
            holder.itemView.setOnClickListener(new FolderClickListener(PhotoPickerFragment.this, position));
        }

        @Override
        public int getItemCount() {
            return folderTitleList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a row is never recycled into another
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // With a camera item shown, position 0 opens ExtPhotoActivity with request code 105
            // unless the limit is reached; the context must be an Activity.
            if (position == 0 && pickerCallback.showCameraItem() && !selectionChecker.isLimitReached()) {
                final Context context = getContext();
                int type = ExtPhotoActivity.NONE;
                ((Activity) context).startActivityForResult(new Intent(context, ExtPhotoActivity.class), 105);
            } else if (adapter.getCount() > 0) {
                MediaEntry item = adapter.getItem(position);
                if (null != item) {
                    item.checked = !item.checked;
                    int res = listener.onItemChecked(item);

                    if (res == 0) {
                        adapter.notifyDataSetChanged();
                    } else if (res == 2) {
                        // Result 2 undoes the toggle; result 1 keeps it and reports the limit.
                        item.checked = !item.checked;
                    } else if (res == 1) {
                        listener.onSelectionLimit();
                    }
                    listener.onSelectionChanged();
                }
            }
            // The grid is redrawn after every click, whichever branch ran.
            refreshAdapter();
        }
    };

    public static Comparator<MediaEntry> dateComparator = new Comparator<MediaEntry>() {
        @Override
        public int compare(MediaEntry lhs, MediaEntry rhs) {
            long left = lhs.image.getDateTaken();
            long right = rhs.image.getDateTaken();
            // Sorts newest first: dates 2000 and 1000 compare as -1, which puts 2000 ahead.
            return left > right ? -1 : left == right ? 0 : 1;
        }
    };

    /**
     * Synchronized on the fragment, the same monitor that guards loading, so two bucket loads
     * never overlap.
     */
    public final synchronized void loadBucket(String id) {
        Activity activity = getActivity();
        if (activity != null) {
            // The image list is limited to the given bucket id.
            ImageManager.ImageListParam params = ImageManager.allPhotos(StorageUtils.hasStorage(false));
            params.mBucketId = id;
            IImageList imageList = ImageManager.makeImageList(activity.getContentResolver(), params);
            try {
                if (imageList != null) {
                    for (int i = 0; i < imageList.getCount(); i++) {
                        IImage image = imageList.getImageAt(i);
                        if (image.isValid()) {
                            synchronized (photoItems) {
                                photoItems.add(new MediaEntry(image));
                            }
                        }
                        // Pausing or detaching stops the loop. The return skips sorting and
                        // sendLoadState, while finally still closes the list.
                        if (paused || getActivity() == null) {
                            return;
                        }
                    }
                    synchronized (photoItems) {
                        // The whole list is re-sorted after each bucket, so the grid stays newest
                        // first as buckets arrive.
                        Collections.sort(photoItems, dateComparator);
                    }
                }
            } finally {
                if (imageList != null)
                    imageList.close();
            }
            // Posting after each bucket lets the grid fill in progressively.
            sendLoadState();
        }
    }

    public IImageList imageList;

    /**
     * Set only when a scan runs to the end without pausing; onStart uses it to decide whether to
     * reuse photoItems.
     */
    private volatile boolean scanDone;

    public void loadAllBuckets(final boolean dcimOnly) {
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                synchronized (PhotoPickerFragment.this) {
                    if (loading)
                        return;
                    loading = true;
                    paused = false;
                    // Resetting paused lets a scan started after onPause run. The list is cleared
                    // so a rescan does not append the buckets twice.
                    scanDone = false;
                    synchronized (photoItems) {
                        photoItems.clear();
                    }
                }
                if (getActivity() != null) {

                    ImageManager.ImageListParam params = ImageManager.allPhotos(StorageUtils.hasStorage(false), true);
                    imageList = ImageManager.makeImageList(getActivity().getContentResolver(), params);
                    // With dcimOnly true, only DCIM bucket ids are scanned; onStart passes false.
                    // The bucket map is read before the list is closed.
                    HashMap<String, String> hashMap = dcimOnly ? imageList.getDCIMBucketIds() : imageList.getBucketIds();
                    imageList.close();
                    for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                        String id = entry.getKey();
                        if (id != null) {
                            loadBucket(id);
                            if (paused) {
                                // A pause stops the bucket loop; loading is still reset below, so
                                // a later start can scan again.
                                break;
                            }
                        }

                    }
                    synchronized (PhotoPickerFragment.this) {
                        loading = false;
                    }
                    // A paused scan leaves scanDone false, so onStart rescans from scratch.
                    if (!paused) {
                        scanDone = true;
                        sendLoadState();
                    }
                }
            }
        });
    }

    @TargetApi(17)
    public final void sendLoadState() {
        if (getActivity() != null && !getActivity().isDestroyed())
            uiHandler.sendEmptyMessage(photoItems == null || photoItems.size() == 0 ? 5 : 6);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException if the host activity lacks that interface.
        listener = (PickerListener) context;
        selectionChecker = (SelectionLimit) context;
        pickerCallback = (VideoGridAdapter.SelectionListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the early exit set in onPause.
        imageFetcher.setExitTasksEarly(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Items from a finished scan are reused. Otherwise the header is reset and every bucket is
        // scanned, not only DCIM.
        if (scanDone && photoItems.size() > 0) {
            synchronized (photoItems) {
                adapter.setItems(photoItems);
            }
        } else {
            (AppConfig2.loadCount == 1 ? Simple_SelectMediaActivity.titleText : SelectMediaActivity.pickerTitle).setText("All Images");
            loadAllBuckets(false);
        }
    }
}
