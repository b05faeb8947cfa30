/*
 * Keeps the application context, not the caller's, so a load that outlives an Activity does not
 * hold on to it. loading and canceled are plain flags; LoadTask clears loading and reads canceled.
 */
package app.editor.mvp.model;

import android.content.Context;

/** The device's media store as a MediaModel; a LoadTask does each load. */
public class MediaLoader implements MediaModel {
    public final Context context;
    /** A load is running. */
    public boolean loading;
    /** Drops the result of the running load. */
    public boolean canceled;

    public MediaLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
