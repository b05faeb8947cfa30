/*
 * RecyclerView adapter that shows mediaList as numbered square covers with optional duration and
 * type badges. Each holder gets one ItemClickListener on its cover, kept in the view tag, and
 * onBindViewHolder rewrites that listener's position on each bind; the preview frame gets a fresh
 * MediaClickListener on each bind. Binding reads static state in SelectMediaActivity (markedIndex,
 * templateFolder) and AEDetailActivity.currentTitle, so changes there show only after a rebind.
 * Cover clicks go through listener, cast to SelectMediaCallback, to the host activity, which may
 * then open ExtPhotoActivity or CropRotateMirrorActivity.
 */
package app.download.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dordavia.AEDetailActivity;
import com.dordavia.CropRotateMirrorActivity;
import com.dordavia.ExtPhotoActivity;
import com.dordavia.SelectMediaActivity;

import app.editor.SelectMediaCallback;
import app.editor.model.ExtPicInfo;
import app.editor.model.MediaTag;
import app.editor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Grid of media that highlights the item at SelectMediaActivity.markedIndex, hides some .jpg items and
 * numbers the rest.
 */
public class MediaGridAdapter2 extends RecyclerView.Adapter<MediaGridAdapter2.MediaViewHolder> {

    /**
     * Static, so one queue of at most 100 waiting tasks is shared by all instances; once it is
     * full, new submissions go to the rejection handler.
     */
    public static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(100);
    public LayoutInflater inflater;
    /**
     * Built once in the static block below and shared by every instance.
     */
    public static ThreadPoolExecutor executor = null;
    /**
     * Cover clicks do nothing while this is null.
     */
    public OnMediaClickListener listener;
    /**
     * Overwritten on each bind of a visible item, so it holds the number shown by the most
     * recently bound visible item.
     */
    public int displayNumber;
    /**
     * 此适配器显示数据
     */
    public List<MediaObject> mediaList = new ArrayList<>();
    /**
     * When both hideType and hideDuration are true, the whole bottom bar is hidden instead of its
     * parts.
     */
    public boolean hideType = false;
    public boolean hideDuration = false;
    /**
     * Checked both when holders are created and when they are bound; the cover listener exists
     * only if it was true at creation.
     */
    public boolean clickEnabled = true;

    // Single-thread pool that silently drops tasks once its queue is full
    static {
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            public void rejectedExecution(Runnable runnable,
                                          ThreadPoolExecutor threadPoolExecutor) {
            }
        };
        // Core and maximum size are both 1, so the 2-second keep-alive never ends the single core
        // thread unless core timeout is enabled.
        executor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, workQueue, rejectedExecutionHandler);
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created lazily from the first parent's context and reused for later holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Inflated against the parent for its layout params but not attached; RecyclerView adds
        // the view itself.
        View view = inflater.inflate(R.layout.item_media_checked_layout, parent, false);
        MediaViewHolder holder = new MediaViewHolder(view);
        if (clickEnabled) {
            ItemClickListener listener = new ItemClickListener();
            holder.coverImage.setOnClickListener(listener);
            // Kept in the tag so onBindViewHolder can update the listener's position instead of
            // allocating a new one on each bind.
            holder.coverImage.setTag(listener);
        }
        return holder;
    }

    public MediaGridAdapter2() {
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView noAddIcon, typeIcon, selectIcon;
        public View bottomLayout;
        public PreviewFrameLayout previewFrame;
        public TextView durationText, countBottom;
        public ImageView coverImage;
        public LinearLayout layout;

        public MediaViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.select);
            countBottom = itemView.findViewById(R.id.count_bottom);
            layout = itemView.findViewById(R.id.lay);
            noAddIcon = itemView.findViewById(R.id.no_add);
            bottomLayout = itemView.findViewById(R.id.buttomLayout);
            typeIcon = itemView.findViewById(R.id.ivItemType);
            previewFrame = itemView.findViewById(R.id.previewFrame);
            durationText = itemView.findViewById(R.id.item_duration);
            coverImage = itemView.findViewById(R.id.cover);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        holder.previewFrame.setAspectRatio(1.0);
        // 1-based number; it is the text shown unless the visibility check below replaces it.
        int number = position + 1;
        holder.countBottom.setText(number + "");
        if (clickEnabled) {
            ItemClickListener listener = (ItemClickListener) holder.coverImage.getTag();
            // Holders are recycled, so the stored listener must be pointed at the current position
            // on every bind.
            listener.position = position;
        }

        // getMedia returns null for a position outside the list.
        MediaObject item = getMedia(position);
        if (hideDuration && hideType) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            if (hideDuration) {
                holder.durationText.setVisibility(View.GONE);
            } else {
                holder.durationText.setVisibility(View.VISIBLE);
                // The duration is multiplied by 1000 and truncated to a long before formatting;
                // for example, 2.5 becomes 2500.
                holder.durationText.setText(TimeFormatter.format((long) (item.getDuration() * 1000), false, false));
            }
            if (hideType) {
                holder.typeIcon.setVisibility(View.GONE);
            } else {
                holder.typeIcon.setVisibility(View.VISIBLE);
                // Video items get the video badge, tags of MediaTag with type 1 get the text
                // badge, and everything else gets the image badge.
                if (item.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    holder.typeIcon.setImageResource(R.drawable.edit_item_video);
                } else {
                    Object tag = item.getTag();
                    if (tag instanceof MediaTag) {
                        MediaTag info = (MediaTag) tag;
                        if (info != null && info.type == 1) {
                            holder.typeIcon.setImageResource(R.drawable.edit_item_text);
                        } else {
                            holder.typeIcon.setImageResource(R.drawable.edit_item_image);
                        }
                    } else {
                        holder.typeIcon.setImageResource(R.drawable.edit_item_image);
                    }
                }
            }
        }

        if (item != null && item.getMediaPath() != null) {
            // The extension runs from the last "." to the end of the path. A path with no "."
            // has an empty extension.
            int dotIndex = item.getMediaPath().lastIndexOf(".");
            String extName = dotIndex >= 0 ? item.getMediaPath().substring(dotIndex) : "";
            // Template .jpg items are hidden; this test matches countHiddenBefore's
            // endsWith(".jpg"), because a path ending in ".jpg" has its last "." exactly at that
            // suffix.
            if (extName.equals(".jpg") && item.getMediaPath().startsWith(SelectMediaActivity.templateFolder)) {
                holder.itemView.setVisibility(View.GONE);
                // Zero-size layout params make the slot take no space in the grid, not only draw
                // nothing.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                // Each visible item shows position + 1 minus the number of hidden items before it.
                // For example, with a hidden item at 0, the item at position 1 shows "1".
                displayNumber = number - countHiddenBefore(position);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.countBottom.setText(displayNumber + "");
            }
        }

        // The selection marker and the count background both follow SelectMediaActivity.markedIndex.
        if (SelectMediaActivity.markedIndex == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundResource(R.drawable.count_bg1);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.drawable.count_bg);
        }

        // The listener is created with this bind's position, so a preview-frame click marks that
        // item.
        holder.previewFrame.setOnClickListener(new MediaClickListener(this, position));

        // Glide loads the cover into the ImageView from the path string.
        Glide.with(holder.coverImage.getContext())
                .asDrawable()
                .load(String.valueOf(item.getMediaPath()))
                .into(holder.coverImage);

        // Paths containing AEDetailActivity.currentTitle show the no-add icon instead of the cover.
        if (item.getMediaPath().contains(AEDetailActivity.currentTitle)) {
            holder.noAddIcon.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.GONE);
        } else {
            holder.noAddIcon.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the template .jpg items before position so visible items can be renumbered without
     * gaps; for example, with hidden items at 0 and 2, position 3 gets 2 and is shown as 4 - 2 =
     * 2. The loop also stops at the list size, and it costs one pass over earlier items per bind.
     */
    private int countHiddenBefore(int position) {
        int count = 0;
        for (int i = 0; i < position && i < mediaList.size(); i++) {
            MediaObject media = mediaList.get(i);
            String path = media != null ? media.getMediaPath() : null;
            if (path != null && path.endsWith(".jpg") && path.startsWith(SelectMediaActivity.templateFolder)) {
                count++;
            }
        }
        return count;
    }


    /**
     * Click handler on a cover. listener must be a SelectMediaCallback. The position is always
     * recorded, and the rest runs only when activity.coverEditable is true.
     */
    public class ItemClickListener implements View.OnClickListener {

        /**
         * Rewritten by onBindViewHolder each time the holder is bound.
         */
        public int position;

        @Override
        public void onClick(View v) {
            if (listener != null) {
                SelectMediaCallback callback = (SelectMediaCallback) listener;
                SelectMediaActivity activity = callback.activity;
                activity.editedIndex = position;
                if (activity.coverEditable) {
                    // The media is looked up in activity.stripAdapter, not in this adapter's list.
                    MediaObject media = activity.stripAdapter.getMedia(position);
                    if (media != null) {
                        // A video only marks the cover and opens no other screen.
                        if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                            SelectMediaActivity.markCover(callback.activity);
                        } else {
                            Object tag = media.getTag();
                            // Items with extended picture info open ExtPhotoActivity with request
                            // code 993 and return early, skipping the crop screen.
                            if (tag != null && tag instanceof MediaTag) {
                                ExtPicInfo extPicInfo = ((MediaTag) tag).extPicInfo;
                                if (extPicInfo != null) {
                                    SelectMediaActivity.markCover(callback.activity);
                                    ExtPhotoActivity.startForResult(callback.activity, extPicInfo, 993);
                                    return;
                                }
                            }
                            SelectMediaActivity.markCover(callback.activity);
                            SelectMediaActivity host = callback.activity;
                            // The crop screen gets a copy made by the host, wrapped in a new
                            // single-media Scene, and is started with request code 990.
                            MediaObject cropMedia = host.copyForCrop(media);
                            Scene scene = VirtualVideo.createScene();
                            scene.addMedia(cropMedia);
                            CropRotateMirrorActivity.start(host, scene, 990);
                        }
                    }
                }
            }
        }

    }

    /**
     * Replaces the item only for a non-negative position and non-null media, but notifies in every
     * case; a position at or beyond the list size makes ArrayList.set throw.
     */
    public void setMedia(int position, MediaObject media) {
        if (position >= 0 && media != null) {
            mediaList.set(position, media);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }


    public MediaObject getMedia(int index) {
        // Returns null outside 0 to count - 1; for example, with 5 items, index 5 gives null.
        if (index >= 0 && index <= getItemCount() - 1) {
            return mediaList.get(index);
        }
        return null;
    }


    /**
     * Declares no methods; it only serves as the type of the listener field.
     */
    public interface OnMediaClickListener {
    }
}
