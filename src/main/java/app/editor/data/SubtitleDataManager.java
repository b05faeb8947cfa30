/*
 * An eager singleton with two plain fields that stay null until callers assign them; the context
 * is kept exactly as given.
 */
package app.editor.data;

import android.content.Context;

/** The subtitle panel's data: its context and the resource database of downloaded caption styles. */
public class SubtitleDataManager {
    private static final SubtitleDataManager INSTANCE = new SubtitleDataManager();
    public Context context;
    public DatabaseHelper database;

    public static SubtitleDataManager getInstance() {
        return INSTANCE;
    }
}
