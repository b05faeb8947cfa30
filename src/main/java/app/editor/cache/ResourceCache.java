/*
 * Keeps a process-wide map from path to loaded resource; the single instance is created eagerly
 * with the class.
 */
package app.editor.cache;

import android.content.Context;

import java.util.HashMap;

/** Downloaded resources (sticker and caption styles) loaded this session, by path. */
public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();
    public final HashMap<String, Object> items = new HashMap<>();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    /** The application context, set by init. */
    public Context context;

    /** Keeps the application context (the music lists call it before loading). */
    public void init(Context context) {
        // Storing the application context rather than the caller's means an activity passed in is
        // not kept alive by this singleton.
        this.context = context.getApplicationContext();
    }

    public void clear() {
        // This only drops the map's references; the stored objects are not otherwise released
        // here.
        items.clear();
    }
}
