/*
 * Singleton holding caption styles; addItem works on whatever list it is given, which need not be
 * captionList.
 */
package app.editor.manager;

import app.editor.model.Timeline;

import java.util.ArrayList;

/** The caption styles downloaded so far. */
public class CaptionManager {
    private static final CaptionManager instance = new CaptionManager();
    private final ArrayList<Timeline> captionList = new ArrayList<>();

    public static CaptionManager getInstance() {
        return instance;
    }

    public ArrayList<Timeline> getCaptionList() {
        return captionList;
    }

    /** Adds the style to the list, replacing one with the same id. */
    public void addItem(Timeline item, ArrayList<Timeline> list) {
        // Any entry with the same id is dropped first, so a replaced style moves to the end.
        list.removeIf(t -> t.id == item.id);
        list.add(item);
    }
}
