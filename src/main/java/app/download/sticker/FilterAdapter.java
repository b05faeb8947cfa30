/*
 * Backs a RecyclerView of filter rows held in items. refresh and setSelectedIndex replace the rows
 * or the inherited selectedPosition and then redraw every row, while Notifier lets download code
 * redraw a single row. onBindViewHolder builds each row from shared state: selectedPosition and
 * highlightFirst decide the ring, and downloadId and progress decide the progress ring. Each
 * holder's click listener keeps the position of its last bind, so a tap reports the row the holder
 * shows now.
 */
package app.download.sticker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.ui.ExtCircleSimpleDraweeView;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;

import app.editor.model.FilterItem;
import app.editor.model.FilterItem2;

/**
 * Filter thumbnails (cover and name); the selected row is ringed and the row being downloaded
 * ({@link #downloadId}) shows its {@link #progress}. A tap reports (position, item) to listener.
 */
public class FilterAdapter extends BaseRecyclerAdapter<FilterAdapter.Holder> {
    public final ArrayList<FilterItem2> items = new ArrayList<>();
    /** Ring the first row ("none") when nothing else is selected. */
    public boolean highlightFirst;
    /** 1 while the selected row downloads. */
    public int loadState;
    /**
     * The value -1 matches no row, because adapter positions start at 0. Rows are matched by
     * position here, not by filter id.
     */
    public int downloadId = -1;
    public int progress;
    public final Notifier notifier = new Notifier();

    public FilterAdapter(Context context) {
        // inflater is the inherited field that onCreateViewHolder uses to inflate rows.
        inflater = LayoutInflater.from(context);
    }

    /** Refreshes the rows when a download moves on. */
    public class Notifier {
        public void refresh() {
            notifyDataSetChanged();
        }

        /** Row id's download reached a new step (what) for the text key. */
        public void update(int id, int what, String key) {
            // An in-range id redraws only that row and passes key as the change payload. An id of
            // -1, or one past the end, redraws every row.
            if (id >= 0 && id < items.size()) {
                notifyItemChanged(id, key);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /** Replaces the rows and selects row selected. */
    public void refresh(boolean clear, ArrayList<FilterItem2> list, int selected) {
        // When clear is false, list is appended after the current rows, so the positions of
        // existing rows stay valid.
        if (clear) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        selectedPosition = selected;
        notifyDataSetChanged();
    }

    public FilterItem2 getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** The row whose filter id is id, or null. */
    public FilterItem findItem(int id) {
        for (FilterItem2 item : items) {
            // When ids repeat, the first match wins. The FilterItem2 is returned as a FilterItem.
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public void setSelectedIndex(int index) {
        selectedPosition = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.fresco_list_item, parent, false);
        Holder holder = new Holder(v);
        v.setOnClickListener(holder.clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Holders are recycled, so the listener's position must be set again on every bind.
        holder.clickListener.position = position;
        FilterItem2 item = items.get(position);
        holder.caption.setText(item.name);
        // An empty cover, or one made only of digits such as "12", falls back to the
        // camera_effect_0 drawable. Any other value is loaded as a URI string.
        if (TextUtils.isEmpty(item.cover) || TextUtils.isDigitsOnly(item.cover)) {
            holder.icon.setImageResource(R.drawable.camera_effect_0);
        } else {
            holder.icon.setImageURI(item.cover);
        }
        // With selectedPosition -1 and highlightFirst set, row 0 gets the ring. A selection of 0
        // or more rings only that row.
        boolean selected = position == selectedPosition || (highlightFirst && position == 0 && selectedPosition < 0);
        holder.icon.setChecked(selected);
        // Only the downloading row shows progress, and only below 100. For example, downloadId 3
        // with progress 40 draws 40 on row 3 and 0 on every other row; at 100 the ring goes back
        // to 0.
        holder.icon.setProgress(position == downloadId && progress < 100 ? progress : 0);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final ExtCircleSimpleDraweeView icon;
        public final TextView caption;
        public final BaseClickListener clickListener = new BaseClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, getItem(position));
                }
            }
        };

        public Holder(View v) {
            super(v);
            icon = v.findViewById(R.id.ivItemImage);
            caption = v.findViewById(R.id.tvItemCaption);
        }
    }
}
