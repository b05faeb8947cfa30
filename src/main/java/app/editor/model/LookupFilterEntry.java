/*
 * The constructor leaves lookupPath null, the no-LUT case; it has to be set afterwards for an
 * entry with a LUT file.
 */
package app.editor.model;

/** One LUT filter of the clip filter list: its id, picture, name and the LUT file (null for none). */
public class LookupFilterEntry {
    public int nameId;
    public int imageRes;
    public String description;
    public String lookupPath;

    public LookupFilterEntry(int nameId, int imageRes, String description) {
        this.nameId = nameId;
        this.imageRes = imageRes;
        this.description = description;
    }
}
