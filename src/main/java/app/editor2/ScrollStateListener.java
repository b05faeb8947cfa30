package app.editor2;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.util.image.ImageLoaderManager;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public ScrollStateListener(EditorPanel panel) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging or settling sets the engine's g flag. Idle clears it and wakes threads waiting
        // on j.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                ImageLoaderManager.getInstance().engine.g.set(false);
                // notifyAll must hold j's monitor, else IllegalMonitorStateException is thrown.
                synchronized (ImageLoaderManager.getInstance().engine.j) {
                    ImageLoaderManager.getInstance().engine.j.notifyAll();
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                ImageLoaderManager.getInstance().engine.g.set(true);
                break;
        }
    }
}
