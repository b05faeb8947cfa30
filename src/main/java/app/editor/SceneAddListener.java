/*
 * Adds one fixed Scene to each VirtualVideo it is given; every apply adds that same instance
 * again. The constructor's activity isn't stored.
 */
package app.editor;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;
import com.dordavia.MediaFilterConfigActivity;

public class SceneAddListener implements VirtualVideoLoader.SceneApplier {
    public final Scene scene;

    public SceneAddListener(MediaFilterConfigActivity mediaFilterConfigActivity, Scene scene) {
        this.scene = scene;
    }

    @Override
    public void apply(VirtualVideo videoBox) {
        videoBox.addScene(scene);
    }
}
