// Stands in for the SDK's native face-sticker engine (animated stickers placed by face landmarks),
// which can't be had here: it plays the folder's image files in name order, ten a second, and
// draws the current one over the face rectangle, ignoring the landmarks.
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.File;
import java.util.Arrays;

/**
 * An animated sticker: a folder of frame images.
 */
public class OverlayDataSource {
    private File[] frames = new File[0];
    private int index;
    private Bitmap current;
    private int currentIndex = -1;

    public OverlayDataSource(Context context) {
    }

    /** Reads the frame list of a sticker folder (.png, .jpg, .webp files, in name order). */
    public void load(String sourcePath) {
        File[] files = sourcePath == null ? null : new File(sourcePath).listFiles(
                (dir, name) -> name.matches("(?i).*\\.(png|jpe?g|webp)"));
        frames = files == null ? new File[0] : files;
        Arrays.sort(frames);
        index = 0;
        currentIndex = -1;
    }

    public boolean isReady() {
        return frames.length > 0;
    }

    /** Milliseconds per frame. */
    public long getFrameInterval() {
        return 100;
    }

    /** Moves to the next frame, looping. */
    public void advance(long interval) {
        if (frames.length > 0) {
            index = (index + 1) % frames.length;
        }
    }

    /** Draws the current frame into faceRect, turned by rotation degrees about its centre. */
    public void draw(Canvas canvas, int rotation, int width, int height, int centerX, int centerY,
                     int[] leftEye, int[] rightEye, int[] mouth, RectF faceRect) {
        if (frames.length == 0 || faceRect == null) {
            return;
        }
        if (currentIndex != index) {
            current = BitmapFactory.decodeFile(frames[index].getPath());
            currentIndex = index;
        }
        if (current != null) {
            canvas.save();
            canvas.rotate(rotation, faceRect.centerX(), faceRect.centerY());
            canvas.drawBitmap(current, null, faceRect, null);
            canvas.restore();
        }
    }
}
