/*
 * Lists Timeline templates (stickers or captions) in a RecyclerView, showing each icon from a
 * network URL or a local path and handling selection and per-item downloads. Tapping an item that
 * is not downloaded selects it and starts a zip download. Tapping a downloaded item goes through
 * the ItemTagClickListener stored as the row's tag, which changes the selection and notifies the
 * item listener. The downloading map, keyed by item id, is shared between startDownload's
 * callbacks and binding. It caps concurrent downloads at two and holds the progress that partial
 * rebinds read. A finished zip is unzipped, parsed, registered with the caption or sticker manager
 * and announced by broadcast.
 */
package app.download.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dordavia.ui.CircleProgressBar;
import com.dordavia.ui.CircleProgressBarView;
import com.dordavia.ui.ExtListItemStyle;

import app.util.StringBuilderHelper;
import app.editor.manager.CaptionManager;
import app.editor.manager.StickerManager;
import app.editor.model.Timeline;
import app.editor.util.MediaConstants;
import app.editor.util.PathUtils;
import app.editor.util.TimeUtil;
import app.editor.util.image.ImageLoader;
import app.editor.util.image.LoadResult;
import app.editor.util.image.listener.LoadListener;
import app.utils.DownloadDialogHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerAdapter  extends BaseRecyclerAdapter<StickerAdapter.ItemViewHolder> {
    // 存放模板列表
    public ArrayList<Timeline> items = new ArrayList<>();
    // 判断是否是文字的标志
    public boolean isCaption = false;

    /**
     * Payload values passed to notifyItemChanged to ask for a partial rebind. The payload
     * onBindViewHolder compares against them and either refreshes only the progress ring or only
     * the selection border.
     */
    public int progressPayload = 100;
    public int selectedPayload = 101;

    /**
     * Maps item id, widened to long, to the row position and last progress. An entry exists only
     * while that download is in flight.
     */
    public HashMap<Long, DownloadState> downloading = new HashMap<>();
    public class DownloadState {
        public int position;
        public int progress;
        public DownloadState(int position, int progress) {
            this.position = position;
            this.progress = progress;
        }
    }

    public boolean isNetwork = false;
    /**
     * The constructor sets this to the negation of isNetwork. bindItem uses it to choose between
     * the ImageView and the drawee.
     */
    public boolean isLocal = false;

    public Context context;

    /**
     * 构造方法
     */
    public StickerAdapter(Context context, boolean isCaption, boolean isNetWork) {

        // Row 0 starts selected, so its border is drawn selected on first bind.
        selectedPosition = 0; // 初始化选择为第0个


        this.isNetwork = isNetWork;
        this.isLocal = !isNetWork;
        this.context = context;
        this.isCaption = isCaption;
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
                "style_cache_dir");
        cacheParams.setMemCacheSizePercent(0.05f);
        cacheParams.setFormat(Bitmap.CompressFormat.PNG);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        bindItem(itemHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = StringBuilderHelper.inflate(parent, R.layout.item_sticker_data_layout,
                parent, false);
        // The tag listener is kept on the row view so ItemClickListener can fetch and reuse it for
        // downloaded items. Its position is set only at click time.
        final ItemTagClickListener listener = new ItemTagClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List payloads) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // No payload means a full rebind.
        if (payloads.isEmpty()) {
            bindItem(itemHolder, position);
        } else {
            // Only the first payload is read. For example, notifyItemChanged(pos, 100) takes the
            // progress branch and 101 takes the selection branch.
            final int payload = (Integer) payloads.get(0);
            final Timeline item = items.get(position);
            if (payload == progressPayload) {
                // The id is cast to long to match the map's Long keys. An int would box to Integer
                // and never match.
                if (downloading.containsKey((long) item.id)) {
                    itemHolder.progressView.setVisibility(View.VISIBLE);
                    itemHolder.progressView.setProgress(downloading.get((long) item.id).progress);
                } else {
                    itemHolder.progressView.setVisibility(View.GONE);
                }
            } else if (payload == selectedPayload) {
                itemHolder.borderView.setSelected((selectedPosition == position));
            }
        }
    }

    /**
     * A fresh instance is attached to the icon views on every bind, carrying that bind's position,
     * progress ring and holder.
     */
    public class ItemClickListener implements View.OnClickListener {

        public int position;
        public CircleProgressBarView progressBar;
        public ItemViewHolder holder;

        @Override
        public void onClick(View v) {
            // Selecting here does not call the item listener. Only the download starts.
            if (!getItem(position).downloaded) {
                setSelectedPosition(position);
                startDownload(position, progressBar);
            } else {
                // Downloaded items are handed to the row's tag listener. Its position is set
                // first, because binding never sets it.
                ItemTagClickListener listener = (ItemTagClickListener) holder.itemView.getTag();
                listener.position = position;
                listener.onClick(holder.itemView);
            }
        }
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        // A new listener per bind keeps the click tied to the position this row now shows.
        final ItemClickListener clickListener = new ItemClickListener();
        final CircleProgressBarView progressView = holder.progressView;
        {
            clickListener.position = position;
            clickListener.progressBar = progressView;
            clickListener.holder = holder;
        }
        holder.iconView.setOnClickListener(clickListener);

        // Local mode shows only the drawee and hides the loading bar. Network mode hides the
        // drawee and uses the ImageView.
        if (isLocal) {
            holder.iconView.setVisibility(View.GONE);
            holder.iconDrawee.setOnClickListener(clickListener);
            holder.loadingBar.setVisibility(View.GONE);
        } else {
            holder.iconDrawee.setVisibility(View.GONE);
        }

        holder.borderView.setSelected((selectedPosition == position));
        Timeline item = items.get(position);
        if (item != null) {

            if (isNetwork) {
                if (!isLocal) {// 网络
                    // The spinner stays visible until the image loader reports the load through
                    // onLoaded.
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().load(item.path, holder.iconView,
                            new ImageLoader.ImageOptions(0, true, false),
                            new LoadListener() {
                                @Override
                                public void onLoaded(LoadResult r) {
                                    holder.loadingBar.setVisibility(View.GONE);
                            }
                    });
                } else {
                    DownloadDialogHelper.loadImage(holder.iconDrawee, item.path);
                }

            } else {
                if (!isLocal) {
                    File file = new File(item.path);
                    // A missing local file is skipped, leaving the icon and loading bar as they
                    // were.
                    if (file.exists()) {
                        holder.loadingBar.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().load("file://" + file.getAbsolutePath(),
                                holder.iconView,
                                new ImageLoader.ImageOptions(0, true, false),
                                new LoadListener() {
                                    @Override
                                    public void onLoaded(LoadResult r) {
                                        holder.loadingBar.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    DownloadDialogHelper.loadImage(holder.iconDrawee, item.path);
                }

            }

            // Downloaded items never show the ring. Other items show it, with the stored progress,
            // only while their id is in downloading.
            if (item.downloaded) {
                holder.progressView.setVisibility(View.GONE);
            } else {
                if (downloading.containsKey((long) item.id)) {
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.progressView.setProgress(downloading.get((long) item.id).progress);
                } else {
                    holder.progressView.setVisibility(View.GONE);
                }
            }
        }
    }

    public class ItemTagClickListener extends BaseClickListener {
        @Override
        public void onClick(View v) {
            // Re-tapping the selected row does nothing, so onItemClick fires only when the
            // selection changes.
            if (selectedPosition != position) {
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onItemClick(position, getItem(position));
                }

            }
        }
    }

    /**
     * Refuses to start, showing a toast, when two downloads are already running, when
     * checkNetworkInfo returns 0, or when this item's id is already downloading.
     */
    public void startDownload(int position, CircleProgressBarView progressBar) {
        if (downloading.size() >= 2) {
            TimeUtil.showToast(context, R.string.download_thread_limit_msg);
            return;
        }
        if (CoreUtils.checkNetworkInfo(context) == 0) {
            TimeUtil.showToast(context, R.string.please_check_network);
            return;
        }
        final Timeline item = items.get(position);
        if (downloading.containsKey((long)item.id)) {
            TimeUtil.showToast(context, R.string.dialog_download_ing);
            return;
        }
        // The temp zip is named from the MD5 of the URL, so the same URL always maps to the same
        // temp file.
        String destination = PathUtils.buildPath("temp_" + MD5.getMD5(item.url), "zip");
        DownLoadUtils request = new DownLoadUtils(context, item.id, item.url, destination);
        request.setMethod(false);
        request.setConfig(0, 20, 500);
        request.DownFile(new IDownFileListener() {
            @Override
            public void Finished(long id, String path) {
                final File zipFile = new File(path);
                // 判断文件是否存在
                if (FileUtils.isExist(zipFile)) {
                    try {
                        // Unpacks into the caption or sticker directory and returns the unpacked
                        // folder. An empty result leaves the item marked as not downloaded.
                        String unzipFolder = FileUtils.unzip(zipFile, new File(isCaption ? PathUtils.captionDir : PathUtils.stickerDir));
                        if (!TextUtils.isEmpty(unzipFolder)) {

                            File configFile = new File(unzipFolder, "config.json");
                            // The item's folder is the directory holding config.json, which
                            // parseConfig then reads into the item.
                            item.folderPath = configFile.getParent();
                            MediaConstants.parseConfig(configFile, item);
                            item.downloaded = true;
                            // 删除临时压缩包
                            zipFile.delete();

                            // The action differs by kind. The position extra lets receivers find
                            // the changed row.
                            Intent downloadSuccess = null;
                            if (isCaption) {
                                downloadSuccess = new Intent("Caption_download_success");
                                CaptionManager instance = CaptionManager.getInstance();
                                instance.addItem(item, instance.getCaptionList());
                            } else {
                                downloadSuccess = new Intent("Sticker_download_success");
                                StickerManager instance = StickerManager.getInstance();
                                instance.addItem(item);
                            }
                            item.downloaded = true;
                            downloadSuccess.putExtra("downloaded_item_position", position);
                            context.sendBroadcast(downloadSuccess);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not unzip threw, and the progress payload then hides the
                    // ring, since the id is no longer in downloading.
                    downloading.remove((long)id);
                    notifyItemChanged(position, progressPayload);
                }

                // Once no entry is left, listeners are told nothing is downloading.
                if (downloading.size() == 0) { // 所有项都下载完成
                    sendDownloadingBroadcast(context, false);
                }
            }

            @Override
            public void Canceled(long id) {
                downloading.remove((long)id);
                notifyItemChanged(position, progressPayload);
                if (downloading.size() == 0) { // 所有项都下载完成
                    sendDownloadingBroadcast(context, false);
                }
            }

            @Override
            public void onProgress(long id, int process) {
                // Progress is routed to the row stored at start. A null state, after release or
                // removal, ignores the late callback.
                DownloadState state = downloading.get((long)id);
                if (state != null) {
                    state.progress = process;
                    downloading.put((long)id, state);
                    notifyItemChanged(downloading.get((long)id).position, progressPayload);
                }
            }
        });
        // Registers the download at 0%, shows the ring at once and broadcasts that a download is
        // running.
        downloading.put((long)item.id, new DownloadState(position, 0));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        notifyItemChanged(position, progressPayload);
        sendDownloadingBroadcast(context, true);
    }

    /**
     * Clears the list. If any download is in flight, it also clears the map and calls
     * DownLoadUtils.forceCancelAll.
     */
    public void release() {
        if (items != null) {
            items.clear();
        }
        if (downloading != null && downloading.size() > 0) {
            downloading.clear();
            DownLoadUtils.forceCancelAll();
        }
    }

    /**
     * The extra is true when a download starts and false when the downloading map becomes empty.
     */
    public final void sendDownloadingBroadcast(Context context, boolean downloading) {
        Intent intent = new Intent("at least 1 downloading");
        intent.putExtra("item_is_downloading", downloading); // 是否有item正在下载
        context.sendBroadcast(intent);
    }

    /**
     * Linear scan that returns the first row with a matching id. An unknown id or an empty list
     * returns 0, so callers land on the first row.
     */
    public int findPositionById(int id) {
        int count = getItemCount();
        for (int i = 0; i < count; ++i) {
            if (getItem(i).id == id) {
                return i;
            }
        }
        return 0; // 默认第一个
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle borderView;
        public CircleProgressBarView progressView;
        public ImageView iconView;
        public CircleProgressBar loadingBar;
        public SimpleDraweeView iconDrawee;

        public ItemViewHolder(View view) {
            super(view);
            borderView = view.findViewById(R.id.item_border);
            progressView = view.findViewById(R.id.ttf_pbar);
            iconView = view.findViewById(com.bumptech.glide.R.id.icon);
            loadingBar = view.findViewById(R.id.tv_loading);
            // Set to indeterminate because image loads report no progress, only completion.
            loadingBar.setIndeterminate(true);
            iconDrawee = view.findViewById(R.id.sdv_icon);
        }
    }


    // 设置选中状态
    public void setSelectedPosition(int position) {
        // Rebinds only the old and new rows with selectedPayload, so just their borders redraw.
        // The same position changes nothing.
        int oldSelectedPosition = selectedPosition;
        if (position != oldSelectedPosition) {
            selectedPosition = position;
            notifyItemChanged(oldSelectedPosition, selectedPayload);
            notifyItemChanged(selectedPosition, selectedPayload);
        }
    }

    /**
     * No bounds check: an index outside items throws IndexOutOfBoundsException.
     */
    public Timeline getItem(int i) {
        return items.get(i);
    }
}
