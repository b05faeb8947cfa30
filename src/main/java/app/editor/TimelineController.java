/*
 * Defines the contract between an editing activity's player and its timeline panels. Implementers
 * supply only the abstract names, and getVirtualVideo comes from EditorPlaybackHost. The default
 * aliases forward to those names, so callers of either name get the same result unless an
 * implementer also overrides an alias. TimelineListener chains its event names, so the host fires
 * one name and a panel can listen on any of them.
 */
package app.editor;

import com.alvaza.VirtualVideo;

/**
 * Player control an editing activity gives its timeline panels; times in ms. Each operation has
 * two names (getProgress = getCurrentPosition, seek = seekTo, addListener = registerPlayerListener,
 * removeListener = unregisterPlayerListener, getVideo = getVirtualVideo): one of each is written.
 */
public interface TimelineController extends EditorPlaybackHost {
    void seekTo(int ms);

    void start();

    void pause();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void registerPlayerListener(TimelineListener listener);

    void unregisterPlayerListener(TimelineListener listener);

    /** The panel's changes are kept and the panel closes. */
    void onSure();

    /** The panel's changes are dropped and the panel closes. */
    void onBack();

    /**
     * This delegates to the abstract name, so both names agree; overriding this default as well
     * would split the behaviour between callers of the two names.
     */
    default int getProgress() {
        return getCurrentPosition();
    }

    default void seek(int ms) {
        seekTo(ms);
    }

    default void addListener(TimelineListener listener) {
        registerPlayerListener(listener);
    }

    default void removeListener(TimelineListener listener) {
        unregisterPlayerListener(listener);
    }

    default VirtualVideo getVideo() {
        return getVirtualVideo();
    }

    /**
     * Player events for a panel. The host calls onPrepared/onComplete/onProgress; each passes on
     * to the other names (onLoaded then onPlayStart, onPlaybackEnded then onPlayEnd,
     * onProgressChanged), so a panel overrides whichever name set it uses.
     */
    interface TimelineListener {
        /** The player is prepared: the duration is known. */
        default void onPrepared() {
            // Each link calls the next, so a panel that overrides an earlier link without calling
            // the default cuts off the later ones; for example, overriding onLoaded alone means
            // onPlayStart is no longer reached.
            onLoaded();
        }

        default void onLoaded() {
            onPlayStart();
        }

        /**
         * This empty default ends the prepare chain, so a listener that overrides nothing ignores
         * the event.
         */
        default void onPlayStart() {
        }

        /** Playback reached the end. */
        default void onComplete() {
            // A listener that overrides onComplete without calling the default stops both
            // onPlaybackEnded and onPlayEnd from being called.
            onPlaybackEnded();
        }

        default void onPlaybackEnded() {
            onPlayEnd();
        }

        default void onPlayEnd() {
        }

        /** A progress tick, both in ms. */
        default void onProgress(int currentMs, int totalMs) {
            // The arguments pass through unchanged: onProgress(1500, 6000) arrives as
            // onProgressChanged(1500, 6000).
            onProgressChanged(currentMs, totalMs);
        }

        default void onProgressChanged(int progress, int duration) {
        }
    }
}
