/*
 * Gives the Robolectric tests two kinds of shared help: a wait that keeps running the paused main
 * looper until a condition holds, and writers that put a small picture or a video file on disk.
 * The video writer registers its metadata with ShadowMediaMetadataRetriever under the file's path
 * string. A later retriever lookup by that exact string then gets the duration and size, so
 * callers must pass on the returned path unchanged.
 */
package com.dordavia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** What the tests share: waiting for background work, and pictures and clips to pick. */
public final class Fixtures {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private Fixtures() {
    }

    /** Runs the main looper in 100 ms steps, letting background work arrive between them, until done holds (30 s at most). */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once
        // with no sleep and no looper time passed. The 1500 rounds of 20 ms real sleep give the 30
        // s cap, while the looper's clock moves 100 ms per round, 150 s in all.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            // The real sleep gives other threads time to post their results to the main looper
            // before it is run.
            Thread.sleep(20);
            // idleFor runs every task due within the next 100 ms of looper time, delayed ones
            // included, so timed callbacks advance as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Writes a 64x48 PNG of one colour (making its folder) and returns its path. */
    public static String png(File file, int color) throws IOException {
        // The result of mkdirs is not checked: a folder that already exists is fine, and a failure
        // shows up as the FileOutputStream below throwing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Every pixel gets the same ARGB value, alpha included.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns getPath, which is the path as the File was built, so the caller gets back the
        // form it passed in.
        return file.getPath();
    }

    /** Writes a stand-in mp4 that the media store describes as a 64x48 video of durationMs, and returns its path. */
    public static String video(File file, int durationMs) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only four bytes go into the file. What the retriever reports comes from the metadata
            // registered below, not from these contents.
            out.write(new byte[]{0, 0, 0, 24});
        }
        String path = file.getPath();
        // The shadow keys metadata by this path string, so a retriever must be opened with the
        // same string to see these values. The duration is stored as decimal milliseconds, for
        // example 4000 for a four-second clip.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        return path;
    }
}
