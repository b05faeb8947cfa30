/*
 * Reads a saved video's details on demand from the path held in value. getSize asks the file
 * system for the byte count, while getTime and getRes go through metadata, which opens a fresh
 * MediaMetadataRetriever per call and releases it. Nothing is cached, so each getter reads the
 * file again.
 */
package app.ads.nativead;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.Locale;

/**
 * A saved video as My Creation lists it: the ConfigItem (name, value = path) with the details the
 * details dialog shows, read from the file when asked.
 */
public class VideoData extends ConfigItem {

    public String getVideopath() {
        return value;
    }

    /** The file size, e.g. "512 B", "3.25 KiB", "1.50 MiB". */
    public String getSize() {
        // File.length gives 0 for a missing or unreadable file, which shows as "0 B".
        double size = new File(value).length();
        String[] units = {"B", "KiB", "MiB", "GiB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GiB: 1,572,864 bytes
        // becomes 1536, then 1.5, giving "1.50 MiB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? String.format(Locale.US, "%.0f B", size) : String.format(Locale.US, "%.2f %s", size, units[unit]);
    }

    /** The duration as m:ss (h:mm:ss from an hour on), "" when it can't be read. */
    public String getTime() {
        String ms = metadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (ms == null) {
            return "";
        }
        // Integer division drops the milliseconds: 3,725,000 ms becomes 3725 s, giving "1:02:05",
        // and 65,400 ms gives "1:05".
        long seconds = Long.parseLong(ms) / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The resolution as "width x height", "" when it can't be read. */
    public String getRes() {
        String width = metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        return width == null || height == null ? "" : width + " x " + height;
    }

    /**
     * Returns null when the file can't be opened or has no such entry; release runs in every case,
     * and its own failures are swallowed so they never replace the result.
     */
    private String metadata(int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(value);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
