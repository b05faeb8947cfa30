/*
 * Keeps one shared Engine whose paused flag and lock hold back ImageLoader threads: each blocks in
 * waitIfPaused until paused is cleared.
 */
package app.editor.util.image;

import java.util.concurrent.atomic.AtomicBoolean;

/** Holds ImageLoader's pause switch: lists pause loading while they scroll. */
public class ImageLoaderManager {
    /** The loading engine's state: paused pauses loads, resumeLock is notified when they may go on. */
    public static class Engine {
        public final AtomicBoolean paused = new AtomicBoolean(false);
        public final Object resumeLock = new Object();

        /** Blocks the calling loader thread while loads are paused. */
        public void waitIfPaused() {
            synchronized (resumeLock) {
                // A loop rather than a single wait rechecks the flag after spurious wakeups; to
                // wake waiters, paused must be set false and resumeLock notified while its monitor
                // is held.
                while (paused.get()) {
                    try {
                        resumeLock.wait();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and returns, so an interrupted loader goes
                        // on loading even though loads are still paused.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    private static final ImageLoaderManager instance = new ImageLoaderManager();
    public final Engine engine = new Engine();

    public static ImageLoaderManager getInstance() {
        return instance;
    }
}
