/*
 * Runs on whatever thread it is given and calls callback.onResult once at the end of run. The
 * result is the PNG path, or null when there is no video, the snapshot fails or the write throws.
 */
package app.download.sticker;

import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;

import app.editor.effect.EffectEditor;
import app.editor.effect.EffectEditorHost;
import app.editor.util.PathUtils;
import app.editor.util.TimeUtil;

import java.io.FileOutputStream;

/**
 * Prepares a freeze-frame effect off the main thread: grabs the frame at the player's position and
 * saves it as a PNG; reports its path, or null when no frame could be had.
 */
public class FreezeEffectTask implements Runnable {
    public final EffectFilterAdapter adapter;
    public final EffectFilterAdapter.ResultListener callback;

    public FreezeEffectTask(EffectFilterAdapter adapter, EffectFilterAdapter.ResultListener callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = null;
        // adapter.host must be an EffectEditorHost, or this cast throws before any callback is
        // made.
        EffectEditor editor = ((EffectEditorHost) adapter.host).editor;
        VirtualVideo video = editor.thumbNailView.video;
        // The frame takes the thumbnail view's thumbWidth by thumbHeight, not the video's size.
        // The player's position is passed through TimeUtil.ms2s.
        Bitmap frame = Bitmap.createBitmap(editor.thumbNailView.thumbWidth, editor.thumbNailView.thumbHeight, Bitmap.Config.ARGB_8888);
        if (video != null && video.getSnapshot(adapter.context, TimeUtil.ms2s(editor.player.getCurrentPosition()), frame)) {
            String path = PathUtils.createTempPath("freeze", "png");
            try (FileOutputStream out = new FileOutputStream(path)) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                result = path;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onResult(result);
    }
}
