// Stand-in for androidx.recyclerview.widget.GridLayoutManager (not served here): a vertical grid of equal-width columns.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    /** A vertical grid with spanCount columns; each row is as tall as its tallest item. */
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
