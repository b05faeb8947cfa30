/*
 * Holds the floating drag view; each inner DraggedViewOwner is tied to one controller instance and
 * exposes it through outer.
 */
package app.editor;

import com.dordavia.ui.DraggedView;

/**
 * Owns the floating DraggedView that carries a lifted thumbnail while it is dragged; its
 * DraggedViewOwner hands a DraggedViewUpdater the way to that view.
 */
public class DraggedViewController {
    public DraggedView draggedView;

    public DraggedViewController(DraggedView draggedView) {
        this.draggedView = draggedView;
    }

    /** A drag's starter inside the controller. */
    public class DraggedViewOwner {
        /**
         * Gives code that holds only an owner a way back to the enclosing controller, and so to
         * its draggedView.
         */
        public final DraggedViewController outer = DraggedViewController.this;
    }
}
