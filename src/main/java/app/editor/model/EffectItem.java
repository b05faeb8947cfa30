/*
 * Adds the effect's type label, sub-effect count and strip colour to the inherited FilterItem
 * fields (url, localPath, name, icon), which hold its package and download state.
 */
package app.editor.model;

/**
 * A downloadable effect of the effect list: its package url and unpacked folder (localPath), name,
 * icon, type ("定格" freeze frame, "转场" transition, or a time-span effect), the colour its
 * segments take on the thumbnail strip and the count of its sub-effects.
 */
public class EffectItem extends FilterItem {
    public String type;
    public int count;
    public int color;
    /** When the package was downloaded (unix seconds). */
    public long timeUnix;
}
