/*
 * isDownloaded decides on every call from the disk, not from a stored flag. A null or empty
 * localPath is not downloaded, and a recorded path counts only while its file still exists.
 */
package app.editor.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;

/** One font of the font grid: its name (code), download and icon URLs, and its local file once downloaded. */
public class FontItem {
    public int id;
    public int index;
    public String code;
    public String url;
    public String icon;
    public String localPath;
    public long timeunix;
    /** Listed by the font-family API (else by the default font API). */
    public boolean customApi;

    /** Whether the font file is on disk. */
    public boolean isDownloaded() {
        return !TextUtils.isEmpty(localPath) && FileUtils.isExist(localPath);
    }
}
