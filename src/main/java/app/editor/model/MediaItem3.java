/*
 * Plain record of one music item; refresh switches it over to its downloaded file.
 */
package app.editor.model;

import java.io.File;

/**
 * A local or online audio/media item of the music lists: its resource id, file (path, null until an
 * online item is downloaded), name, duration (ms), type, size, and for an online item its url and
 * the file it is downloaded to (folderPath).
 */
public class MediaItem3 {
    public int id;
    public String path;
    public String name;
    public int duration;
    public int type;
    public long size;
    public String url;
    public String folderPath;

    /** After a download: the item's file becomes folderPath once that file exists. */
    public void refresh() {
        // Nothing changes while folderPath is null or its file is missing, so refresh can run
        // before a download finishes; once the file exists, size becomes its length in bytes.
        if (folderPath != null && new File(folderPath).exists()) {
            path = folderPath;
            size = new File(folderPath).length();
        }
    }
}
