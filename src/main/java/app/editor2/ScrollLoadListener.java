/*
 * On every scroll, checks that the last item is visible, that the list holds at least the owner's
 * threshold of items, and that the owner is neither loading nor finished. When all hold and the
 * current page has reached the last page, it shows the loading dialog and clears the loading flag.
 */
package app.editor2;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollLoadListener extends RecyclerView.OnScrollListener
{
    public final TemplateFragment owner;
    public ScrollLoadListener(TemplateFragment owner)
    {
        this.owner = owner;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int childCount = this.owner.layoutManager.getChildCount();
        int itemCount = this.owner.layoutManager.getItemCount();
        int firstVisibleItem = this.owner.layoutManager.findFirstVisibleItemPositions(null)[0];
        // These locals hold the negation of the owner's flags, so they are true when loading and
        // finished are false.
        boolean isLoading = !this.owner.loading;
        boolean isFinished = !this.owner.finished;
        // For example, a first visible position of 10 with 6 children reaches an item count of 16.
        boolean allVisible = firstVisibleItem+childCount >= itemCount;
        boolean thresholdPassed = firstVisibleItem >=-1;
        boolean enoughTotalItems = itemCount>=this.owner.threshold;
        boolean shouldLoadNextPage = thresholdPassed && allVisible &&
                enoughTotalItems &&
                isLoading && isFinished;
        if (shouldLoadNextPage) {
            // 到达底部
            if(this.owner.currentPage >= this.owner.lastPage)
            {
                this.owner.loadingDialog.show();
                this.owner.setLoading(false);

            }
        }
    }
}
