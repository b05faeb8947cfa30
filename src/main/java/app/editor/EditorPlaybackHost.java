/*
 * A contract for an editor screen that, besides Controller, exposes its VirtualVideo and controls
 * refresh, player release and play state.
 */
package app.editor;

import com.alvaza.VirtualVideo;

public interface EditorPlaybackHost extends Controller {
    VirtualVideo getVirtualVideo();

    void refreshEditor();

    void releasePlayer();

    void setPlaying(boolean playing);
}
