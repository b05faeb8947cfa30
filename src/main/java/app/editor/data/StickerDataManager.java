/*
 * An eager singleton whose database stays null until a caller assigns it; nothing here opens it.
 */
package app.editor.data;

/** The sticker panel's data: the resource database of downloaded sticker styles. */
public class StickerDataManager {
    private static final StickerDataManager INSTANCE = new StickerDataManager();
    public DatabaseHelper database;

    public static StickerDataManager getInstance() {
        return INSTANCE;
    }
}
