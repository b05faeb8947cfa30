/*
 * The layout fields are final and fixed at construction; only bitmap changes, and it stays null
 * until a frame is grabbed. The two Rects are kept as given, not copied.
 */
package app.editor.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** One thumbnail of the strip: its time (ms), where it is drawn and its bitmap once grabbed. */
public class ThumbnailInfo {
    public final int position;
    public final Rect srcRect;
    public final Rect destRect;
    public final boolean isStart;
    public final boolean isEnd;
    public Bitmap bitmap;

    public ThumbnailInfo(int position, Rect src, Rect dst, boolean isStart, boolean isEnd) {
        this.position = position;
        this.srcRect = src;
        this.destRect = dst;
        this.isStart = isStart;
        this.isEnd = isEnd;
    }
}
