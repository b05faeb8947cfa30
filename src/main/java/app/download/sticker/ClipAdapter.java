/*
 * Shows items as square thumbnails built in code. The caller fills items directly and notifies the
 * adapter, while replaceItem swaps one entry and rebinds only its row. Each bind decodes the
 * thumbnail file and installs a click lambda that reports the bound position and item to listener.
 */
package app.download.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.ClipItem;

/** The AE preview's clip strip: one thumbnail per replaceable clip; a tap reports its index. */
public class ClipAdapter extends RecyclerView.Adapter<ClipAdapter.Holder> {
    public final List<ClipItem> items = new ArrayList<>();
    public final Context context;
    public final OnClipClickListener listener;

    /** Hears a tap on a clip. */
    public interface OnClipClickListener {
        void onClipClick(int index, ClipItem item);
    }

    public ClipAdapter(Context context, OnClipClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Replaces the item at index and redraws it. */
    public void replaceItem(int index, ClipItem item) {
        // An out-of-range index is ignored without notice.
        if (index >= 0 && index < items.size()) {
            items.set(index, item);
            // A null payload asks for a full rebind of that row.
            notifyItemChanged(index, null);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A 64 dp square: a density of 2.0 gives 128 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundColor(0xFF455A64);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ClipItem item = items.get(position);
        ImageView view = (ImageView) holder.itemView;
        // A missing path, or a file decodeFile can't read, leaves no image, so the background
        // colour shows.
        view.setImageBitmap(item.thumbnailPath == null ? null : BitmapFactory.decodeFile(item.thumbnailPath));
        // The lambda is replaced on every bind, so a recycled view reports the row it now shows.
        view.setOnClickListener(v -> listener.onClipClick(position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
