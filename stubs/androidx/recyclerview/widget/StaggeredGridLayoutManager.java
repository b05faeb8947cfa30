// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager (not served here): each item goes
// to the currently shortest lane.
package androidx.recyclerview.widget;

import java.util.Arrays;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    /** Obfuscated flag the caller sets; it changes nothing here. */
    public boolean j;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.staggered = true;
    }

    /** For each lane, the position of its first item shown in the viewport, or -1. */
    public int[] findFirstVisibleItemPositions(int[] into) {
        // An into array shorter than spanCount is filled as given here; AndroidX throws
        // IllegalArgumentException for it.
        int[] first = into != null ? into : new int[spanCount];
        Arrays.fill(first, -1);
        if (recyclerView != null) {
            for (RecyclerView.ViewHolder h : recyclerView.holders()) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) h.itemView.getLayoutParams();
                if (lp.lane >= 0 && lp.lane < first.length && first[lp.lane] < 0 && recyclerView.showsChild(h.itemView)) {
                    first[lp.lane] = h.position;
                }
            }
        }
        return first;
    }
}
