/*
 * Binds graffiti clips to square image cells with two kinds of highlight. The first is the set of
 * cells whose time range covers currentProgress, recorded in checkedItems as cells are bound. The
 * second is the single tapped cell in checkedIndex. Highlighted cells draw at full opacity and the
 * rest are dimmed, and every change rebinds the whole list.
 */
package app.editor.adapter;

import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.editor.listener.ActionListener;
import app.editor.model.ClipItem2;

/**
 * The graffiti items as a row of their pictures; items under currentProgress are marked
 * (checkedItems), a tap checks one (checkedIndex) and tells itemClickListener.onAction(position, item).
 */
public class GraffitiAdapter extends RecyclerView.Adapter<GraffitiAdapter.Holder> {
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    public ActionListener itemClickListener;
    /**
     * Compared with each item's start and end, so it uses their time unit; changing it has no
     * visible effect until the list is rebound.
     */
    public int currentProgress;
    public final List<ClipItem2> dataList = new ArrayList<>();
    /** The positions drawn as under the cursor. */
    public final SparseArray<ClipItem2> checkedItems = new SparseArray<>();
    /** The tapped position, -1 for none. */
    public int checkedIndex = -1;

    public void setChecked(int index) {
        checkedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * The items are copied, so later changes to the caller's list do not reach the adapter; -1 as
     * checked means no tapped cell.
     */
    public void setData(ArrayList<ClipItem2> items, int checked) {
        dataList.clear();
        dataList.addAll(items);
        checkedIndex = checked;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A 48dp square converted to pixels; for example, density 2.0 gives 96 by 96 pixel cells.
        int size = Math.round(48 * parent.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setBackgroundColor(0xFF455A64);
        return new Holder(image);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ClipItem2 item = dataList.get(position);
        // A null path sets no bitmap, which also clears any picture left over in a recycled cell.
        holder.image.setImageBitmap(item.path == null ? null : BitmapFactory.decodeFile(item.path));
        // Both comparisons are strict: an item spanning 1000 to 3000 counts as covered for
        // progress 1001 through 2999, but not at exactly 1000 or 3000.
        boolean under = item.start < currentProgress && item.end > currentProgress;
        if (under) {
            // checkedItems changes only during binding, so positions not bound since
            // currentProgress changed keep their old entries.
            checkedItems.put(position, item);
        } else {
            checkedItems.remove(position);
        }
        // A cell that is covered or tapped gets alpha 1; every other cell gets 0.6.
        holder.image.setAlpha(under || position == checkedIndex ? 1f : 0.6f);
        holder.itemView.setOnClickListener(v -> {
            checkedIndex = position;
            if (itemClickListener != null) {
                itemClickListener.onAction(position, item);
            }
            // A full refresh is needed because the previously tapped cell must also lose its
            // highlight.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
