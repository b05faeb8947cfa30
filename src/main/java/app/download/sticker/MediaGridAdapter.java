/*
 * Holds MediaEntry rows, optionally led by a null placeholder, and binds them into
 * FolderGridAdapter's square cells so both grids look the same. refresh replaces the whole list.
 * onBindViewHolder treats null as the "more" cell and otherwise shows a cover loaded with Glide,
 * with a duration label for videos.
 */
package app.download.sticker;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.gallery.IVideo;
import com.bumptech.glide.Glide;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;
import java.util.List;

import app.editor.listener.ActionListener;
import app.editor.model.MediaEntry;
import app.editor.util.TimeFormatter;

/**
 * The grid of one folder's photos or videos (videos labelled with their length); a tap hands the
 * entry to actionListener.onAction(position, entry). The editor's in-panel grid starts with a
 * "more" cell, whose entry is null (the full picker).
 */
public class MediaGridAdapter extends RecyclerView.Adapter<FolderGridAdapter.FolderHolder> {
    public final Context context;
    public final List<MediaEntry> items = new ArrayList<>();
    public ActionListener actionListener;

    public MediaGridAdapter(Context context) {
        this.context = context;
    }

    /** Shows entries in place of the current ones, after the "more" cell when withMore. */
    public void refresh(boolean withMore, List<MediaEntry> entries) {
        items.clear();
        if (withMore) {
            // The null placeholder shifts every entry by one: with withMore, entries[0] sits at
            // position 1.
            items.add(null);
        }
        // entries must not be null. An empty list leaves only the placeholder, if there is one.
        items.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public FolderGridAdapter.FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderGridAdapter.FolderHolder(new FolderGridAdapter.SquareCell(context));
    }

    @Override
    public void onBindViewHolder(FolderGridAdapter.FolderHolder holder, int position) {
        MediaEntry entry = items.get(position);
        if (entry == null) {
            holder.cell.label.setText(R.string.more);
            // Clearing the cover stops a recycled cell from showing an earlier thumbnail.
            holder.cell.cover.setImageDrawable(null);
        } else {
            holder.cell.label.setText(entry.media instanceof IVideo
                    ? TimeFormatter.format(((IVideo) entry.media).getDuration(), false, false) : "");
            Glide.with(context).load(entry.media.getDataPath()).into(holder.cell.cover);
        }
        holder.itemView.setOnClickListener(v -> {
            if (actionListener != null) {
                // entry is null for the "more" cell, so listeners must handle a null second
                // argument.
                actionListener.onAction(position, entry);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
