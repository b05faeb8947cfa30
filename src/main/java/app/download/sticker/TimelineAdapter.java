/*
 * Shows items as fixed-size image cells built in code. Any clip whose clipInfo span does not
 * strictly contain currentTime is faded. setItems replaces the list, resets the inherited
 * selectedPosition, clears thumbCache and updates the count in addedText. Binding fills
 * thumbCache, keyed by position, with the bitmaps of the clips that cover currentTime.
 */
package app.download.sticker;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.editor.model.MediaClip;

/**
 * The collage clips as a row of pictures; a tap tells listener (position, clip). Clips that cover
 * currentTime are drawn opaque, the others faded; thumbCache keeps the pictures drawn.
 */
public class TimelineAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    public final TextView addedText;
    public TextView titleText;
    public List<MediaClip> items;
    public int currentTime;
    public final SparseArray<Bitmap> thumbCache = new SparseArray<>();

    public TimelineAdapter(TextView addedText, List<MediaClip> items) {
        this.addedText = addedText;
        this.items = items;
    }

    /** Shows list; selected is the row to mark (-1: none). */
    public void setItems(List<MediaClip> list, int selected) {
        items = list;
        selectedPosition = selected;
        // The cache is keyed by position, so keys from the old list would point at the wrong clips
        // in the new one.
        thumbCache.clear();
        if (addedText != null) {
            // list must not be null here, even though getItemCount accepts a null items.
            addedText.setText(String.valueOf(list.size()));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // 48 dp, rounded: at density 2.75 each cell is 132 px square.
        int size = Math.round(48 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaClip clip = items.get(position);
        ImageView view = (ImageView) holder.itemView;
        view.setImageBitmap(clip.content);
        // Both ends are excluded. A clip from 1000 to 3000 covers currentTime 2000 but not 1000 or
        // 3000, and a clip without clipInfo never covers.
        boolean covering = clip.clipInfo != null && clip.clipInfo.start < currentTime && clip.clipInfo.end > currentTime;
        view.setAlpha(covering ? 1f : 0.5f);
        if (covering && clip.content != null) {
            thumbCache.put(position, clip.content);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(position, clip);
                }
            }
        });
    }
}
