/*
 * Builds output paths from static state: init sets the file-name prefix once, and newPath joins it
 * with a time stamp to the second and a running counter.
 */
package com.alvaza.recorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the recorder's output files: a new time-stamped path in the recorder folder (under the
 * app's temporary directory), starting with the device tag given to init.
 */
public class FileNamer {
    private static String prefix = "";
    private static int count;

    public static void init(String deviceInfo) {
        // Keeps only letters, digits, underscore and hyphen, then appends an underscore, so "my
        // dev#1" becomes "mydev1_"; null leaves no prefix.
        prefix = deviceInfo == null ? "" : deviceInfo.replaceAll("[^A-Za-z0-9_-]", "") + "_";
    }

    /** A new unique path ending in "." + ext; the folder is created when missing. */
    public static synchronized String newPath(String ext) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "recorder");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // The counter is bumped under the class lock, which keeps two names made in the same
        // second apart, as in ..._1.mp4 and ..._2.mp4.
        return new File(dir, prefix + time + "_" + (++count) + "." + ext).getAbsolutePath();
    }

    /** The same as newPath. */
    public static String generateName(String ext) {
        return newPath(ext);
    }
}
