/*
 * Reports whether shared storage is usable from its mount state: read-write mounting always
 * counts, and read-only mounting counts only when write access is not required.
 */
package app.editor.util;

import android.os.Environment;

/**
 * Whether the shared storage can be read (or written, when requireWriteAccess).
 */
public class StorageUtils {
    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }
}
