package app.download.sticker;

import com.dordavia.SelectMediaActivity;

public class ScrollToPositionTask implements Runnable{

    public ScrollToPositionTask(final MediaGridAdapter2 owner) {
    }

    @Override
    public void run() {
        // Scrolls to whatever SelectMediaActivity.c0 holds when this runs, not when the task was
        // created.
        SelectMediaActivity.b0.smoothScrollToPosition(SelectMediaActivity.c0);
    }
}
