/*
 * A main-looper Handler that invalidates the strip when a message with what 10 arrives, so threads
 * loading thumbnails can trigger a redraw.
 */
package app.editor.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dordavia.ui.VideoThumbNailView2;

/** Redraws the thumbnail strip on the main thread when a thumbnail arrives (message 10). */
public class ThumbHandler extends Handler {
    public final VideoThumbNailView2 view;

    public ThumbHandler(VideoThumbNailView2 view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 10) {
            view.invalidate();
        }
    }
}
