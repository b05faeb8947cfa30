/*
 * Holds the context it was built with and a map from each download id to the DownLoadUtils running
 * it. Putting a second entry under the same id replaces the first.
 */
package app.editor.mvp.model;

import android.content.Context;

import com.alvaza.base.downfile.utils.DownLoadUtils;

import java.util.HashMap;

/** The HTTP download manager: keeps one DownLoadUtils per running download id. */
public class HttpDownloadManager implements DownloadManager {
    public final Context context;
    /** Running downloads by id. */
    public HashMap<Long, DownLoadUtils> downloads = new HashMap<>();

    public HttpDownloadManager(Context context) {
        this.context = context;
    }
}
