package app.editor.cache;

import java.util.HashMap;

/** Downloaded resources (sticker and caption styles) loaded this session, by path. */
public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();
    public final HashMap<String, Object> items = new HashMap<>();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        items.clear();
    }
}
