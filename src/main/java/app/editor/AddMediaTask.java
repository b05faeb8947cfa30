/*
 * Turns a list of media file paths into editor scenes and splices them into the preview activity's
 * clip list. Each non-null path gets its own new scene. The scene is kept only if addMedia returns
 * a media object, which is then tagged from its resolved path. A failed add shows an error
 * message, and the loop goes on to the next path. If the list ends up non-empty, every scene in it
 * is inserted into both the adapter and clipScenes, then the strip, preview and selection are
 * refreshed.
 */
package app.editor;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.EditPreviewActivity;
import app.editor.model.MediaTag;

import java.util.ArrayList;

public class AddMediaTask implements Runnable {
    public final ArrayList mediaPaths;
    public final ArrayList scenes;
    public final EditPreviewActivity activity;

    public AddMediaTask(EditPreviewActivity activity, ArrayList mediaPaths, ArrayList scenes) {
        this.activity = activity;
        this.mediaPaths = mediaPaths;
        this.scenes = scenes;
    }

    @Override
    public void run() {
        // The flag is set before any path is tried, so it stays true even when no scene is added.
        activity.clipsEdited = true;
        for (String path : (ArrayList<String>) mediaPaths) {
            if (path != null) {
                Scene scene = VirtualVideo.createScene();
                try {
                    MediaObject mediaObject = scene.addMedia(path);
                    if (mediaObject != null) {
                        mediaObject.setTag(MediaTag.fromPath(mediaObject.getMediaPath()));
                        scenes.add(scene);
                    }
                } catch (InvalidArgumentException exception) {
                    exception.printStackTrace();
                    activity.showErrorMessage(activity.getString(R.string.media_exception));
                }
            }
        }

        // With no scenes in the list, the method returns without touching the adapter or
        // refreshing anything.
        if (scenes.size() == 0) {
            activity.getString(R.string.select_medias);
            return;
        }

        // The count covers the whole scenes list, including any scenes it held before this call.
        int max = scenes.size();
        for (int i = 0; i < max; ++i) {
            Scene scene = (Scene) scenes.get(i);
            // When insertPosition is not -1, scenes go in consecutively from it; for example, 2
            // with three scenes gives positions 2, 3 and 4. Otherwise each scene is appended to clipScenes.
            int pos = activity.insertPosition != -1 ? activity.insertPosition + i : activity.clipScenes.size();
            // Both lists get the same index so they stay aligned. List.add throws if pos is
            // greater than that list's current size.
            activity.sceneAdapter.scenes.add(pos, scene);
            activity.clipScenes.add(pos, scene);
        }
        activity.refreshStrip();
        activity.postRefreshPreview();
        activity.selectScene(activity.currentIndex);
    }
}
