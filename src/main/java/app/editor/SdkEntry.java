/*
 * Gives the home screen its entry into the editor SDK. It tracks whether the SDK has started,
 * exposes the stored configuration, and opens VideoEditActivity with scenes built from media
 * paths. openEditor wraps each path in its own scene, tags the media, and passes the scene list
 * and a music path as intent extras.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.VideoEditActivity;

import app.editor.model.MediaTag;

import java.util.ArrayList;

/**
 * AppSession under the name the home screen uses.
 */
public class SdkEntry extends AppSession {
    /** True once the SDK has started. */
    public static boolean sdkStarted;

    /** True when the editor cannot be opened now because the SDK has not started. */
    public static boolean cannotOpenEditor(FragmentActivity activity) {
        // The activity argument is not consulted; the answer depends only on sdkStarted.
        return !sdkStarted;
    }

    /** The stored configurations, or null before the SDK was initialised. */
    public static ConfigPreferences getConfigPreferences() {
        // The value comes from the inherited getInstance and is returned typed as
        // ConfigPreferences.
        return getInstance();
    }

    /**
     * Opens the editor (VideoEditActivity) for result requestCode on one scene per media path,
     * with musicPath as the background music. context must be an Activity.
     *
     * @throws InvalidArgumentException when a path is not a usable photo or video
     */
    public static void openEditor(Context context, ArrayList<String> mediaPaths, String musicPath, int requestCode)
            throws InvalidArgumentException {
        ArrayList<Scene> scenes = new ArrayList<>();
        // One scene per path, in list order; an empty list still opens the editor, just with no
        // scenes.
        for (String path : mediaPaths) {
            Scene scene = VirtualVideo.createScene();
            // If addMedia throws, the exception leaves the method before any intent is built, so a
            // single unusable path cancels the whole open.
            MediaObject media = scene.addMedia(path);
            // The tag is derived from the path as the media object reports it, not from the input
            // string.
            media.setTag(MediaTag.fromPath(media.getMediaPath()));
            scenes.add(scene);
        }
        Intent intent = new Intent(context, VideoEditActivity.class);
        // These extra keys are the contract with the editor screen and must match the names it
        // reads.
        intent.putParcelableArrayListExtra("intent_extra_scene", scenes);
        intent.putExtra("extra_music_path", musicPath);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
