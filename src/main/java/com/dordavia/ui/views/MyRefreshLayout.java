/*
 * Wraps the ListView declared as its first child, adds a tappable footer below it, and turns two
 * gestures into listener calls. A downward drag caught while the list shows its top calls
 * refreshListener.onRefresh. Scrolling the last row into view, or tapping the footer, calls
 * loadMoreListener.onLoadMore. The refreshing and loadingMore flags keep each call out while the
 * other runs and stop repeats; this class only ever sets them, so the caller must use
 * setRefreshing(false) and setLoadingMore(false) to allow the next call.
 */
package com.dordavia.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;

/**
 * A list with pull-to-refresh and load-more: holds one ListView and adds a footer (footerProgress
 * and footerText) under it. Pulling down while the list is at its top starts a refresh (the
 * refresh listener's onRefresh); scrolling to the last row, or tapping the footer, loads more (the
 * loadMoreListener), one load at a time.
 */
public class MyRefreshLayout extends LinearLayout {
    /** Hears a pull to refresh. */
    public interface OnRefreshListener {
        /** Does nothing unless overridden. */
        default void onRefresh() {
        }
    }

    /** Hears a request for more rows. */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreListener loadMoreListener;
    public OnRefreshListener refreshListener;
    public TextView footerText;
    public View footerProgress;
    public ListView listView;
    public boolean refreshing;
    public boolean loadingMore;
    /**
     * Y of the last ACTION_DOWN seen while intercepting; each later move measures the pull from
     * here.
     */
    private float downY;

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be a ListView from the layout, or this cast throws; the footer
        // added after it sits below it in the vertical stack.
        listView = (ListView) getChildAt(0);
        LinearLayout footer = new LinearLayout(getContext());
        footer.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(getContext());
        footerText = new TextView(getContext());
        // The 48 by 48 size is in pixels, as LayoutParams takes them.
        footer.addView(footerProgress, new LayoutParams(48, 48));
        footer.addView(footerText);
        footerProgress.setVisibility(GONE);
        footerText.setVisibility(GONE);
        footer.setOnClickListener(v -> loadMore());
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires only when the last row is on screen and the list has been scrolled: with
                // 20 rows, first 12 and visible 8 reach 20 and load. A list that fits on one
                // screen has first 0, so it loads only through the footer tap.
                if (total > 0 && first + visible >= total && first > 0) {
                    loadMore();
                }
            }
        });
    }

    /** Asks the listener for more rows unless a load or refresh is running. */
    public void loadMore() {
        if (!loadingMore && !refreshing && loadMoreListener != null) {
            // The flag is raised before the listener runs, so scroll callbacks that arrive during
            // onLoadMore are turned away.
            setLoadingMore(true);
            loadMoreListener.onLoadMore();
        }
    }

    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
        if (loading) {
            footerText.setText(R.string.ext_loading);
            footerText.setVisibility(VISIBLE);
        }
        // Switching loading off hides only the progress bar; the footer text keeps whatever it
        // last showed.
        footerProgress.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false still lets the list receive the gesture, while the down point is
            // kept for the pull test.
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore && refreshListener != null
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4
                && (listView.getChildCount() == 0 || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0)) {
            // A pull of more than four touch slops is needed, e.g. over 32 px if the slop were 8,
            // with the list empty or row 0 showing and its top not cut off. Returning true takes
            // the rest of the gesture away from the list.
            setRefreshing(true);
            refreshListener.onRefresh();
            return true;
        }
        return false;
    }
}
