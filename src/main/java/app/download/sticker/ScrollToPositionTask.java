package app.download.sticker;

import com.dordavia.SelectMediaActivity;

public class ScrollToPositionTask implements Runnable{

    public ScrollToPositionTask(final MediaGridAdapter2 owner) {
    }

    @Override
    public void run() {
        // Scrolls to whatever SelectMediaActivity.markedIndex holds when this runs, not when the task was
        // created.
        SelectMediaActivity.stripView.smoothScrollToPosition(SelectMediaActivity.markedIndex);
    }
}
