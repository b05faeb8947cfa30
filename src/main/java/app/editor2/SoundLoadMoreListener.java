/*
 * pageIndex is advanced before requestPage, which reads it. With totalPages 3, indexes 1 and 2
 * move on to the next page, and at 3 the footer's spinner is stopped instead.
 */
package app.editor2;

import com.dordavia.ui.views.MyRefreshLayout;

/** Load more sound effects: the next page while pages remain, else the footer stops loading. */
public class SoundLoadMoreListener implements MyRefreshLayout.LoadMoreListener {
    public final SoundListFragment owner;

    public SoundLoadMoreListener(SoundListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        if (owner.totalPages > owner.pageIndex) {
            owner.pageIndex++;
            owner.requestPage();
        } else {
            owner.refreshLayout.setLoadingMore(false);
        }
    }
}
