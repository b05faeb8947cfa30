// Stand-in for androidx.recyclerview.widget.RecyclerView (not served here): a ViewGroup that makes one
// ViewHolder per adapter item, binds it, and lays the item views out as a list, grid or staggered grid
// as its LayoutManager says. No recycling of off-screen views; scrolling moves the view's scroll offset.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows an adapter's items as a list, a grid or a staggered grid, scrolled by dragging along one
 * axis. Adapter notices reach the view through the observable's owner field. A full change marks
 * the view dirty, and the next measure pass then builds holders for every item, reusing old ones
 * by view type. Measuring assigns each child a lane and a start offset, row by row or into the
 * shortest lane when staggered. Layout then places the children from those values, clamps the
 * scroll offset and applies any pending scroll.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter<?> adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private boolean dirty;
    private int contentLength;
    private int laneSize;
    private int pendingScroll = -1;
    private final int touchSlop;
    private float downTouch, lastTouch;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        requestLayout();
    }

    /** Holds the animator; item changes are shown without animation. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Every item view is made anyway, so a fixed size changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null && adapter.mObservable.owner == this) {
            adapter.mObservable.owner = null;
        }
        adapter = newAdapter;
        holders.clear();
        removeAllViews();
        if (newAdapter != null) {
            newAdapter.mObservable.owner = this;
        }
        dataChanged();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Scrolls so the item at the position starts at the top (left) edge, as far as the content allows. */
    public void smoothScrollToPosition(int position) {
        // The jump happens at once, either here or after the next layout. The library's
        // smoothScrollToPosition animates the scroll instead.
        pendingScroll = position;
        if (!dirty && isLaidOut()) {
            applyPendingScroll();
        } else {
            requestLayout();
        }
    }

    /** The adapter's items changed as a whole: every holder is made again (reused by view type) and rebound. */
    void dataChanged() {
        dirty = true;
        requestLayout();
        invalidate();
    }

    /** Rebinds the shown items in the range with the payload; a pending full rebind covers them anyway. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void itemsChanged(int start, int count, Object payload) {
        if (dirty) {
            return;
        }
        List<Object> payloads = payload == null ? Collections.emptyList() : Collections.singletonList(payload);
        for (int i = Math.max(0, start); i < start + count && i < holders.size(); i++) {
            ((Adapter) adapter).onBindViewHolder(holders.get(i), i, payloads);
        }
        requestLayout();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void populate() {
        dirty = false;
        Map<Integer, ArrayDeque<ViewHolder>> pool = new HashMap<>();
        for (ViewHolder h : holders) {
            pool.computeIfAbsent(h.viewType, k -> new ArrayDeque<>()).add(h);
        }
        holders.clear();
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        Adapter raw = adapter;
        int n = raw.getItemCount();
        // This stub creates and binds a holder for every adapter item, even items far off screen.
        // The library only binds the views it needs near the viewport and recycles the rest.
        for (int i = 0; i < n; i++) {
            int type = raw.getItemViewType(i);
            ArrayDeque<ViewHolder> free = pool.get(type);
            ViewHolder h = free == null ? null : free.poll();
            if (h == null) {
                h = raw.onCreateViewHolder(this, type);
                h.viewType = type;
            }
            h.position = i;
            holders.add(h);
            ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
            addViewInLayout(h.itemView, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            raw.onBindViewHolder(h, i, Collections.emptyList());
        }
    }

    boolean isVertical() {
        return layout == null || layout.orientation != HORIZONTAL;
    }

    private int spans() {
        return layout == null ? 1 : Math.max(1, layout.spanCount);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dirty) {
            populate();
        }
        boolean vertical = isVertical();
        boolean staggered = layout != null && layout.staggered;
        int span = spans();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        boolean crossKnown = MeasureSpec.getMode(crossSpec) != MeasureSpec.UNSPECIFIED;
        laneSize = crossKnown ? Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / span : 0;
        int laneSpec = crossKnown ? MeasureSpec.makeMeasureSpec(laneSize, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int[] ends = new int[span];
        int rowStart = 0;
        int placed = 0;
        int widest = laneSize;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.lane = -1;
            if (child.getVisibility() == GONE) {
                continue;
            }
            int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int cs = getChildMeasureSpec(laneSpec, crossMargins, vertical ? lp.width : lp.height);
            int ms = getChildMeasureSpec(mainSpec, mainMargins, vertical ? lp.height : lp.width);
            child.measure(vertical ? cs : ms, vertical ? ms : cs);
            int cross = (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins;
            int main = (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargins;
            widest = Math.max(widest, cross);
            int lane;
            if (staggered) {
                lane = 0;
                for (int l = 1; l < span; l++) {
                    if (ends[l] < ends[lane]) {
                        lane = l;
                    }
                }
                lp.mainStart = ends[lane];
            } else {
                lane = placed % span;
                if (lane == 0) {
                    rowStart = max(ends);
                }
                lp.mainStart = rowStart;
            }
            lp.lane = lane;
            ends[lane] = lp.mainStart + main;
            placed++;
        }
        contentLength = max(ends);
        if (!crossKnown) {
            laneSize = widest;
        }
        int crossTotal = laneSize * span + crossPad;
        int mainTotal = contentLength + mainPad;
        setMeasuredDimension(resolveSize(vertical ? crossTotal : mainTotal, widthSpec),
                resolveSize(vertical ? mainTotal : crossTotal, heightSpec));
    }

    private static int max(int[] values) {
        int m = 0;
        for (int v : values) {
            m = Math.max(m, v);
        }
        return m;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.lane < 0) {
                continue;
            }
            int left = vertical ? getPaddingLeft() + lp.lane * laneSize : getPaddingLeft() + lp.mainStart;
            int top = vertical ? getPaddingTop() + lp.mainStart : getPaddingTop() + lp.lane * laneSize;
            left += lp.leftMargin;
            top += lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        scrollTo(getScrollX(), getScrollY());
        applyPendingScroll();
    }

    private void applyPendingScroll() {
        if (pendingScroll < 0 || pendingScroll >= holders.size()) {
            pendingScroll = -1;
            return;
        }
        View child = holders.get(pendingScroll).itemView;
        pendingScroll = -1;
        if (isVertical()) {
            scrollTo(0, child.getTop() - getPaddingTop());
        } else {
            scrollTo(child.getLeft() - getPaddingLeft(), 0);
        }
    }

    /** Keeps the scroll offset along the layout's axis, between the content's start and end. */
    @Override
    public void scrollTo(int x, int y) {
        boolean vertical = isVertical();
        int viewport = vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        int limit = Math.max(0, contentLength - viewport);
        int offset = Math.max(0, Math.min(limit, vertical ? y : x));
        // The stub clamps the offset and moves the View's own scroll offset. The library's
        // RecyclerView ignores scrollTo and only logs a warning, and it scrolls by moving its
        // children.
        super.scrollTo(vertical ? 0 : offset, vertical ? offset : 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    private void setScrollState(int state) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event, true);
        return true;
    }

    /** A finger moved past the touch slop along the layout's axis scrolls the list. */
    private boolean drag(MotionEvent event, boolean scroll) {
        float pos = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = pos;
                lastTouch = pos;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(pos - downTouch) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging && scroll) {
                    int d = (int) (lastTouch - pos);
                    scrollBy(isVertical() ? 0 : d, isVertical() ? d : 0);
                }
                lastTouch = pos;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The state goes straight back to idle when the finger lifts. The library may
                    // fling after a drag and report SCROLL_STATE_SETTLING first, but this stub
                    // never sends that state.
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
        }
        return dragging;
    }

    /** Whether the child shows at least partly inside the scrolled viewport. */
    boolean showsChild(View child) {
        if (child.getParent() != this || child.getVisibility() == GONE) {
            return false;
        }
        return isVertical()
                ? child.getBottom() > getScrollY() && child.getTop() < getScrollY() + getHeight()
                : child.getRight() > getScrollX() && child.getLeft() < getScrollX() + getWidth();
    }

    List<ViewHolder> holders() {
        return holders;
    }

    int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** Layout params of an item view; lane and mainStart are the place this list gave it. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        int lane = -1;
        int mainStart;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }
    }

    /** Holds one item view and the position it is bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Supplies and binds item views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        /** Tells the attached RecyclerView of changes. */
        private final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        /** Items were inserted: the list is rebuilt. */
        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            mObservable.notifyItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemChanged(int position, Object payload) {
            mObservable.changed(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mObservable.changed(positionStart, itemCount, payload);
        }
    }

    /** Passes an adapter's change notices to the RecyclerView showing it. */
    static class AdapterDataObservable {
        RecyclerView owner;

        /** The data set changed as a whole. */
        void notifyChanged() {
            if (owner != null) {
                owner.dataChanged();
            }
        }

        /** Items were inserted at start: the list is rebuilt. */
        void notifyItemRangeInserted(int start, int count) {
            // An insertion is handled here as a full data change, so every holder is rebound. The
            // library handles a ranged insert incrementally.
            notifyChanged();
        }

        void changed(int start, int count, Object payload) {
            if (owner != null) {
                owner.itemsChanged(start, count, payload);
            }
        }
    }

    /** Says how items are placed: orientation, number of lanes (spans), staggered or in rows. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int orientation = VERTICAL;
        int spanCount = 1;
        boolean staggered;

        /** Number of item views shown in the viewport. */
        public int getChildCount() {
            int n = 0;
            if (recyclerView != null) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    if (recyclerView.showsChild(recyclerView.getChildAt(i))) {
                        n++;
                    }
                }
            }
            return n;
        }

        /** Number of items of the adapter. */
        public int getItemCount() {
            return recyclerView == null ? 0 : recyclerView.itemCount();
        }
    }

    /** Item change animations; this stand-in shows changes at once. */
    public abstract static class ItemAnimator {
    }

    /** Told of scrolling: onScrolled after each offset change, onScrollStateChanged on drag start/end. */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }
}
