/*
 * Looks a style id up by scanning the sticker manager's list and then the caption manager's list,
 * in full on every call.
 */
package app.editor.config;

import app.editor.manager.CaptionManager;
import app.editor.manager.StickerManager;
import app.editor.model.Timeline;

/** Finds a downloaded sticker or caption style by id. */
public class TimelineManager {
    private static final TimelineManager instance = new TimelineManager();

    public static TimelineManager getInstance() {
        return instance;
    }

    /** The style with this id (stickers first), or null when none was downloaded. */
    public Timeline getTimeline(int id) {
        // Stickers are searched first, so if a sticker and a caption share an id, the sticker is
        // returned.
        for (Timeline t : StickerManager.getInstance().stickers) {
            if (t.id == id) {
                return t;
            }
        }
        for (Timeline t : CaptionManager.getInstance().getCaptionList()) {
            if (t.id == id) {
                return t;
            }
        }
        // A caller must handle null, which means the id matched nothing in either list.
        return null;
    }
}
