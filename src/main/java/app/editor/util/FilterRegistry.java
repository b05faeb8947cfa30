/*
 * A process-wide singleton, created eagerly, with three public collections: effectFiles maps an
 * effect id to its files, effectIds maps a package URL to an effect id, and effects is the current
 * effect list. Nothing ties the maps to the list; callers fill each one themselves.
 */
package app.editor.util;

import android.content.Context;

import app.editor.model.EffectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The effects ready to apply: each downloaded effect's files by id (a freeze-frame effect's grabbed
 * frame when it has one), the effect id of each package url and the current effect list.
 */
public class FilterRegistry {
    private static final FilterRegistry instance = new FilterRegistry();
    public final HashMap<Integer, String> effectFiles = new HashMap<>();
    public final HashMap<String, Integer> effectIds = new HashMap<>();
    public final ArrayList<EffectItem> effects = new ArrayList<>();

    public static FilterRegistry getInstance() {
        return instance;
    }

    /** Registers the effect's unpacked folder, or result when the effect made one (a freeze frame). */
    public void registerEffect(Context context, EffectItem item, Object config, String result) {
        // context and config are not used. A later call for the same id replaces the earlier path,
        // and when result is null item.localPath is stored as it is.
        effectFiles.put(item.id, result != null ? result : item.localPath);
    }

    public void putEffectId(String url, int id) {
        effectIds.put(url, id);
    }

    public void setEffects(List<EffectItem> items) {
        // The list is replaced, not merged: clearing first drops the previous effects before the
        // new ones are copied in.
        effects.clear();
        effects.addAll(items);
    }
}
