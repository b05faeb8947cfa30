/*
 * One song from the online list; index selects its category tab.
 */
package app.music;

import java.io.Serializable;

public class SongItem implements Serializable {
    public String category;
    public String audioUrl;
    public String title;
    public int index;
}
