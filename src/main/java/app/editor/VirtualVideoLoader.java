/*
 * Creates a VirtualVideo, lets the caller's applier fill it, and then builds it into the given
 * player.
 */
package app.editor;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;

/** Builds a new VirtualVideo into a player, letting an applier put the scenes in first. */
public class VirtualVideoLoader {

    /** Puts the scenes (and anything else) into the new video. */
    public interface SceneApplier {
        void apply(VirtualVideo videoBox);
    }

    /** A new video filled by applier and built into player (left empty when it has no media). */
    public static VirtualVideo load(VirtualVideoView player, SceneApplier applier) {
        VirtualVideo video = new VirtualVideo();
        // The applier runs before build, so the scenes it adds are included in what build sets up
        // in the player.
        applier.apply(video);
        try {
            video.build(player);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
        return video;
    }
}
