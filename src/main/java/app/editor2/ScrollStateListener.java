/*
 * Pauses the shared image loader while a list is being dragged or is settling, and resumes it when
 * scrolling stops. Resuming clears the paused flag first and then wakes every thread waiting on
 * the resume lock, so the woken threads see the flag cleared.
 */
package app.editor2;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.util.image.ImageLoaderManager;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public ScrollStateListener(EditorPanel panel) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                ImageLoaderManager.getInstance().engine.paused.set(false);
                // notifyAll must be called while holding the lock's monitor, or it throws
                // IllegalMonitorStateException.
                synchronized (ImageLoaderManager.getInstance().engine.resumeLock) {
                    ImageLoaderManager.getInstance().engine.resumeLock.notifyAll();
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                ImageLoaderManager.getInstance().engine.paused.set(true);
                break;
        }
    }
}
