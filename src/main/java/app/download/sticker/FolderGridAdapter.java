/*
 * Binds a list of MediaFolder objects to square cells that are built in code rather than from a
 * layout. Each bind sets the label from the folder name, adding the entry count when showCount was
 * given. It then loads the first entry's data path into the cover with Glide and installs a new
 * click listener. MediaGridAdapter reuses FolderHolder and SquareCell for its own grid, so both
 * grids share the same cell.
 */
package app.download.sticker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.editor.listener.ActionListener;
import app.editor.media.MediaFolder;

/**
 * The grid of media folders: each cell shows the folder's newest item, its name and (with
 * showCount) its number of items; a tap hands the folder to actionListener.onAction(position, folder).
 */
public class FolderGridAdapter extends RecyclerView.Adapter<FolderGridAdapter.FolderHolder> {
    public final Context context;
    public final boolean showCount;
    public final List<MediaFolder> items = new ArrayList<>();
    public ActionListener actionListener;

    public FolderGridAdapter(Context context, boolean showCount) {
        this.context = context;
        this.showCount = showCount;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(new SquareCell(context));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        MediaFolder folder = items.get(position);
        // With showCount, a folder named Camera that holds 12 entries reads "Camera (12)"; without
        // it, the label is just "Camera".
        holder.cell.label.setText(showCount ? folder.name + " (" + folder.entries.size() + ")" : folder.name);
        if (!folder.entries.isEmpty()) {
            Glide.with(context).load(folder.entries.get(0).media.getDataPath()).into(holder.cell.cover);
        }
        // The lambda captures the position and folder of this bind, and every rebind replaces it.
        holder.itemView.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onAction(position, folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public final SquareCell cell;

        public FolderHolder(SquareCell cell) {
            super(cell);
            this.cell = cell;
        }
    }

    /** A square cell: a cover image with a label along its bottom edge. */
    public static class SquareCell extends FrameLayout {
        public final ImageView cover;
        public final TextView label;

        public SquareCell(Context context) {
            super(context);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 2 dp converted to pixels and truncated: at density 2.75 this gives 5 px on each
            // side.
            int pad = (int) (2 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(Color.LTGRAY);
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            label = new TextView(context);
            label.setTextColor(Color.WHITE);
            // A half-transparent black backdrop keeps the white text readable over any cover.
            label.setBackgroundColor(0x80000000);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec for both sides makes each cell as tall as its column is wide.
            // This overrides the WRAP_CONTENT height set in the constructor.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
