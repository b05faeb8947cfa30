/*
 * RecyclerView adapter for the chosen media list, showing each item with a 1-based number, a
 * cover, optional duration and type badges, and a delete button. Each holder gets one
 * RemoveClickListener kept in the delete button's tag, and onBindViewHolder updates its position
 * on each bind. A delete removes the item from mediaList, refreshes the static
 * PhotoPickerFragment.adapter and this adapter, then, through listener cast to
 * SimpleSelectMediaListener, updates the host activity's empty view, next button and selection
 * state.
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
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

import app.editor.SimpleSelectMediaListener;
import app.editor.model.MediaTag;
import app.editor2.PhotoPickerFragment;
import app.editor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SelectedMediaAdapter extends RecyclerView.Adapter<SelectedMediaAdapter.SelectedViewHolder> {

    /**
     * Static, so one queue of at most 100 waiting tasks is shared by all instances; once it is
     * full, new submissions go to the rejection handler.
     */
    public static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(100);
    public LayoutInflater inflater;
    public static ThreadPoolExecutor executor = null;
    /**
     * Must be a SimpleSelectMediaListener for deletes to update the host activity; while null,
     * deletes only change the lists.
     */
    public OnSelectedChangeListener listener;

    /**
     * 此适配器数据
     */
    public List<MediaObject> mediaList = new ArrayList<>();
    public boolean hideType = false;
    /**
     * When both hideType and hideDuration are true, the whole bottom bar is hidden instead of its
     * parts.
     */
    public boolean hideDuration = false;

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
    public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created lazily from the first parent's context and reused for later holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_simple_media_checked_layout, parent, false);
        SelectedViewHolder holder = new SelectedViewHolder(view);
        RemoveClickListener listener = new RemoveClickListener();
        holder.deleteButton.setOnClickListener(listener);
        // Kept in the tag so onBindViewHolder can update the listener's position instead of
        // allocating a new one on each bind.
        holder.deleteButton.setTag(listener);
        return holder;
    }

    public SelectedMediaAdapter() {
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public View bottomLayout;
        public ImageView typeIcon;
        public PreviewFrameLayout previewFrame;
        public TextView durationText;
        public View deleteButton;
        public ImageView coverImage;

        public TextView mediaNumText, countBottom;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            bottomLayout = itemView.findViewById(R.id.buttomLayout);
            typeIcon = itemView.findViewById(R.id.ivItemType);
            previewFrame = itemView.findViewById(R.id.previewFrame);
            deleteButton = itemView.findViewById(R.id.part_delete);
            countBottom = itemView.findViewById(R.id.count_bottom);
            LinearLayout select = itemView.findViewById(R.id.lay);
            durationText = itemView.findViewById(R.id.item_duration);
            mediaNumText = itemView.findViewById(R.id.tv_media_num);
            coverImage = itemView.findViewById(R.id.cover);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull SelectedViewHolder holder, int position) {
        // Forces a square preview.
        holder.previewFrame.setAspectRatio(1.0);
        holder.countBottom.setText(position + 1 + "");
        RemoveClickListener listener = (RemoveClickListener) holder.deleteButton.getTag();
        // Holders are recycled, so the delete listener must be pointed at the current position on
        // every bind.
        listener.position = position;
        // The same 1-based number as countBottom; for example, position 0 shows "1" in both.
        holder.mediaNumText.setText(Integer.toString(position + 1));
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
        Glide.with(holder.coverImage.getContext())
                .asDrawable()
                .load(String.valueOf(item.getMediaPath()))
                .into(holder.coverImage);
    }

    public class RemoveClickListener implements View.OnClickListener {

        public int position;

        @Override
        public void onClick(View v) {
            try {
                // Removes by index because position is an int; an out-of-range index throws, is
                // printed, and the refreshes below still run.
                mediaList.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The picker's static adapter is refreshed first so its view reflects the removal,
            // then this list redraws.
            PhotoPickerFragment.adapter.notifyDataSetChanged();
            notifyDataSetChanged();
            if (listener != null) {
                SimpleSelectMediaListener selectListener = (SimpleSelectMediaListener) listener;
                // The empty check reads the count from the activity's selectedAdapter; when it is
                // 0, the empty view shows and the next button is disabled.
                if (selectListener.activity.selectedAdapter.getItemCount() == 0) {
                    selectListener.activity.emptyView.setVisibility(View.VISIBLE);
                    selectListener.activity.nextButton.setEnabled(false);
                }
                // Called after each delete, whether or not the selection became empty.
                selectListener.activity.onSelectionChanged();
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
    public interface OnSelectedChangeListener {
    }
}
