/*
 * Builds the thumbnail by rendering the clip's first frame through a throwaway one-scene
 * VirtualVideo into a bitmap. It then hands the clip to the fragment on the main looper, since the
 * views it touches belong to the UI thread.
 */
package app.editor2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import app.editor.model.MediaClip;

/**
 * Off the UI thread: makes a collage clip of a picked media (its first frame as the overlay
 * picture, a new id); then on the UI thread selects it, shows its overlay and ends the load.
 */
public class LoadMediaTask implements Runnable {
    /**
     * A counter shared by every task, so ids keep rising across loads for the life of the process.
     */
    private static int nextId = 1;
    public final AudioTrackFragment fragment;
    public final MediaObject media;

    public LoadMediaTask(AudioTrackFragment fragment, MediaObject media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public void run() {
        MediaClip clip = new MediaClip(media);
        clip.id = nextId++;
        clip.clipInfo = new app.dialog.ui.ClipInfo(0, 0, clip.id);
        // Width is capped at 320 and height kept in proportion, with both at least 1: a 1920x1080
        // media gives 320x180.
        int width = Math.max(1, Math.min(media.getWidth(), 320));
        int height = Math.max(1, media.getHeight() * width / Math.max(1, media.getWidth()));
        Bitmap content = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        VirtualVideo video = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media.clone());
        video.addScene(scene);
        video.getSnapshot(fragment.hostContext, 0f, content);
        clip.content = content;
        new Handler(Looper.getMainLooper()).post(() -> {
            fragment.selectedClip = clip;
            fragment.showOverlay(clip);
            fragment.scrollLayout.expanded = false;
            fragment.scrollLayout.requestLayout();
            fragment.isMediaLoading = false;
        });
    }
}
