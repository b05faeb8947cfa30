// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (not served here): one lane, vertical or horizontal.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    /** A vertical list. */
    public LinearLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    /** A list in the orientation (0 horizontal, 1 vertical); reversed layouts are not drawn reversed. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored; androidx lays items out from the end.
        this.orientation = orientation;
    }
}
