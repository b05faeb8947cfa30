/*
 * Supplies export content for the crop screen by wrapping the single stored media object in a new
 * scene and adding that scene to the ready VirtualVideo.
 */
package app.editor;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;
import com.dordavia.CropRotateMirrorActivity;

/**
 * CropRotateMirrorActivity 媒体场景添加回调
 */
public class MediaSceneAdder implements VideoExporter.VideoCallback {
    public final com.alvaza.models.MediaObject media;
    
    public MediaSceneAdder(CropRotateMirrorActivity activity, com.alvaza.models.MediaObject media) {
        this.media = media;
    }
    
    @Override
    public void onVideoReady(VirtualVideo video) {
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        video.addScene(scene);
    }
}
