/*
 * The constructor sets both fields to the same item; checked starts false, so a new entry is
 * unselected.
 */
package app.editor.model;

import com.alvaza.base.gallery.IImage;

/** One photo or video of the device's media store in a picker, with its selection mark. */
public class MediaEntry {
    /** The media store item. */
    public IImage media;
    /** The same item as media. */
    public IImage image;
    public boolean checked;

    public MediaEntry(IImage media) {
        this.media = media;
        this.image = media;
    }
}
