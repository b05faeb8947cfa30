package app.editor;

import android.graphics.Bitmap;

import com.dordavia.ui.DraggedView;

/**
 * Starts a drag on the owner's dragged view, using the given bitmap, drag-state index and bounds.
 */
public class DraggedViewUpdater implements Runnable {
    public final DraggedViewController.DraggedViewOwner owner;
    public final int index;
    public final Bitmap bitmap;
    public final int left;
    public final int top;
    public final int right;

    public DraggedViewUpdater(DraggedViewController.DraggedViewOwner owner, int index, Bitmap bitmap, int left, int top, int right) {
        this.owner = owner;
        this.index = index;
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.right = right;
    }

    @Override
    public void run() {
        DraggedView draggedView = owner.outer.draggedView;
        // carrying and the drag state are set before startDrag is called.
        draggedView.carrying = true;
        draggedView.setDragState(index);
        // Bounds are (left, top, width + right, top + height). For example, a 100x50 bitmap with
        // left 10, top 20 and right 30 gives (10, 20, 130, 70).
        owner.outer.draggedView
                .startDrag(bitmap, left, top, bitmap.getWidth() + right, top + bitmap.getHeight());
    }
}
