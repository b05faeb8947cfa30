/*
 * The empty sign only changes when refresh is called, so refresh is needed after loading flips or
 * the adapter's data changes. The sign shows only when loading is false and the adapter is empty;
 * while a load runs it stays hidden.
 */
package app.editor.model;

import android.view.View;
import android.widget.Adapter;

/** The folder browser's list state: while loading, and the empty sign shown when a folder has nothing. */
public class SightseeingState {
    public boolean loading;
    public final View emptyView;
    public final Adapter adapter;

    public SightseeingState(View emptyView, Adapter adapter) {
        this.emptyView = emptyView;
        this.adapter = adapter;
    }

    /** Shows the empty sign when the loaded folder has no entries. */
    public void refresh() {
        emptyView.setVisibility(!loading && adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
