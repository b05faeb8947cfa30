/*
 * Lists one folder's visible entries for browsing. list reads and sorts the entries, skips names
 * starting with a dot, and splits the rest into folders and files. matches keeps only files with a
 * wanted ending, and the folders come first in the result.
 */
package app.editor.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** Walks a folder for the folder browser: its subfolders, then its files, each by name. */
public class SightseeingHelper {
    /** Hears about the browser's loads (no calls yet). */
    public interface SightseeingCallback {
    }

    public final SightseeingCallback callback;

    public SightseeingHelper(SightseeingCallback callback) {
        this.callback = callback;
    }

    /**
     * The entries of dir not hidden: folders first, then files whose name ends with one of
     * extensions (any file when extensions is null or empty).
     */
    public ArrayList<File> list(String dir, String[] extensions) {
        ArrayList<File> folders = new ArrayList<>(), files = new ArrayList<>();
        // listFiles gives null when dir is not a folder or cannot be read; the check below then
        // leaves both lists empty, so an empty list is returned.
        File[] entries = new File(dir).listFiles();
        if (entries != null) {
            // Sorting once, before the split, keeps both groups in case-insensitive name order:
            // folder b, file A.mp4 and folder a become a, A.mp4, b, so the result is a, b, A.mp4.
            Arrays.sort(entries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File entry : entries) {
                if (entry.getName().startsWith(".")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    folders.add(entry);
                } else if (matches(entry.getName(), extensions)) {
                    files.add(entry);
                }
            }
        }
        folders.addAll(files);
        return folders;
    }

    private static boolean matches(String name, String[] extensions) {
        if (extensions == null || extensions.length == 0) {
            return true;
        }
        String lower = name.toLowerCase(Locale.US);
        for (String extension : extensions) {
            // Both sides are lowered, so "Clip.MP4" matches ".mp4"; the ending is compared exactly
            // as given, so "mp4" without a dot also matches "clipmp4".
            if (lower.endsWith(extension.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }
}
