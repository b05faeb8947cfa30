/*
 * Singleton list of downloaded sticker packages, with at most one per id.
 */
package app.editor.manager;

import app.editor.model.Timeline;

import java.util.ArrayList;

/** The sticker packages downloaded so far. */
public class StickerManager {
    private static final StickerManager instance = new StickerManager();
    public final ArrayList<Timeline> stickers = new ArrayList<>();

    public static StickerManager getInstance() {
        return instance;
    }

    /** Adds the sticker, replacing one with the same id. */
    public void addItem(Timeline item) {
        // A replaced sticker is removed first and then re-added, so it moves to the end.
        stickers.removeIf(t -> t.id == item.id);
        stickers.add(item);
    }
}
