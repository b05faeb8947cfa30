package com.alvaza.base.lib.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the SDK: existence checks (also of assets), recursive delete and unzip.
 */
public class FileUtils {

    private static final String ASSET_PREFIX = "asset://";

    public static boolean isExist(String path) {
        // Null and empty paths count as absent without touching the file system.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    /** Like isExist(String), and an "asset://name" path is looked up in the app's assets. */
    public static boolean isExist(Context context, String path) {
        if (path != null && path.startsWith(ASSET_PREFIX)) {
            // An asset's existence is tested by opening it; try-with-resources closes the stream
            // at once.
            try (InputStream in = open(context, path)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return isExist(path);
    }

    /** Opens the file at path; an "asset://name" path opens the app's asset name. */
    public static InputStream open(Context context, String path) throws IOException {
        if (path.startsWith(ASSET_PREFIX)) {
            String name = path.substring(ASSET_PREFIX.length());
            while (name.startsWith("/")) {
                name = name.substring(1);
            }
            return context.getAssets().open(name);
        }
        return new FileInputStream(path);
    }

    public static void deleteAll(String path) {
        if (path != null && !path.isEmpty()) {
            deleteAll(new File(path));
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteAll(File file) {
        if (file == null) {
            return;
        }
        // Children go first because a folder must be empty before it can be deleted; listFiles
        // gives null for a plain file or an unreadable folder, which ends the recursion. Failed
        // deletes are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    public static String unzip(String zipPath, String destDir) throws IOException {
        return unzip(new File(zipPath), new File(destDir));
    }

    /**
     * Unpacks the archive into destDir and returns the folder holding its content: the single
     * top-level folder when every entry lies in one, destDir otherwise.
     */
    public static String unzip(File zip, File destDir) throws IOException {
        destDir.mkdirs();
        String top = null;
        boolean oneTop = true;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Backslash separators become slashes, so both the top-folder check and the output
                // path see the folder levels.
                String name = entry.getName().replace('\\', '/');
                int slash = name.indexOf('/');
                String first = slash < 0 ? null : name.substring(0, slash);
                // An entry with no folder, or in a folder other than the first one seen, clears
                // oneTop for good: "pkg/a.json" and "pkg/img/" keep top "pkg", and adding
                // "readme.txt" makes the result destDir.
                if (first == null || (top != null && !top.equals(first))) {
                    oneTop = false;
                } else {
                    top = first;
                }
                File out = new File(destDir, name);
                String destPath = destDir.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // An entry whose canonical path falls outside destDir, such as "../x", aborts the
                // whole extraction; entries written before it stay on disk.
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside destination folder: " + name);
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // Reads only to the end of the current entry, reusing one buffer for every
                    // entry.
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        return oneTop && top != null ? new File(destDir, top).getAbsolutePath() : destDir.getAbsolutePath();
    }
}
