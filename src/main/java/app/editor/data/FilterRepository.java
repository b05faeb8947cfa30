/*
 * An eager singleton holding the context the filter panels read; context stays null until init is
 * called.
 */
package app.editor.data;

import android.content.Context;

/** Holds the application context the filter panels use; the editor inits it before showing one. */
public class FilterRepository {
    private static final FilterRepository INSTANCE = new FilterRepository();

    public Context context;

    public static FilterRepository getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is stored, so no activity is kept alive by this singleton.
        this.context = context.getApplicationContext();
    }
}
