/*
 * Adapts a copied list of MediaEntry items to a grid and puts a camera tile in front whenever
 * hasCameraItem holds. hasCameraItem is checked again on every getCount, getItem and getView call,
 * using the context's SelectionLimit state and the selectionListener. As a result, the count and
 * the offset from position to entry change as soon as the selection fills or empties. Each cell is
 * built in code once and then rebound through its two children.
 */
package app.download.sticker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.MediaEntry;
import app.editor2.SelectionLimit;

/**
 * The gallery grid of the pickers: one cell per MediaEntry (thumbnail from the fetcher, a check
 * mark while checked), after a camera tile at position 0 while the host shows one and its
 * selection is not full; once full, position 0 is the first item, as the pickers' clicks read it.
 */
public class VideoGridAdapter extends BaseAdapter {
    /** The picker activity as seen by the grid. */
    public interface SelectionListener {
        /** Whether the grid starts with a camera tile (ExtPhotoActivity). */
        boolean showCameraItem();

        /** Same as showCameraItem. */
        default boolean canSelect() {
            return showCameraItem();
        }
    }

    public final Context context;
    public final GalleryImageFetcher imageFetcher;
    public List<MediaEntry> items;
    public SelectionListener selectionListener;
    /** Click listener of the cells, when a host sets one (the pickers use the grid's item clicks). */
    public View.OnClickListener clickListener;

    /** context is the picker activity, a SelectionLimit the grid asks each time (limitReached is its state at start). */
    public VideoGridAdapter(Context context, GalleryImageFetcher imageFetcher, boolean limitReached) {
        this.context = context;
        this.imageFetcher = imageFetcher;
    }

    /** Shows a copy of items (the pickers go on filling their list on a pool thread). */
    public void setItems(ArrayList<MediaEntry> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public boolean hasCameraItem() {
        // context must implement SelectionLimit, or this cast throws. With no selectionListener
        // there is never a camera tile.
        return !((SelectionLimit) context).isFull() && selectionListener != null && selectionListener.showCameraItem();
    }

    @Override
    public int getCount() {
        // With 10 items and the tile shown, the grid counts 11; once the selection is full, it
        // counts 10.
        return items == null ? 0 : items.size() + (hasCameraItem() ? 1 : 0);
    }

    /** The entry at a grid position; null for the camera tile. */
    @Override
    public MediaEntry getItem(int position) {
        int index = position - (hasCameraItem() ? 1 : 0);
        // With the tile shown, position 0 gives index -1 and returns null, and position 1 returns
        // items[0]. Without the tile, position 0 returns items[0]. Out-of-range positions and a
        // null list also return null.
        return items == null || index < 0 || index >= items.size() ? null : items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) view;
        // A new cell gets the image as child 0 and the mark as child 1, and the reads below depend
        // on that order.
        if (cell == null) {
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height)));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(context);
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView mark = (TextView) cell.getChildAt(1);
        MediaEntry entry = getItem(position);
        // A null entry is the camera tile: it has no image and shows the picker_text_picture label
        // on dark gray.
        if (entry == null) {
            image.setImageDrawable(null);
            mark.setText(R.string.picker_text_picture);
            mark.setBackgroundColor(Color.DKGRAY);
        } else {
            imageFetcher.loadImage(entry.image, image);
            // A checked entry shows a check mark on half-transparent green. An unchecked entry
            // clears both, undoing whatever a recycled cell showed.
            mark.setText(entry.checked ? "\u2713" : "");
            mark.setBackgroundColor(entry.checked ? 0x8000AA00 : Color.TRANSPARENT);
        }
        return cell;
    }
}
