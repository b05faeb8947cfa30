/*
 * A MediaGridAdapter2 click listener that holds the media selection activity. It declares no
 * methods of its own.
 */
package app.editor;

import app.download.sticker.MediaGridAdapter2;
import com.dordavia.SelectMediaActivity;

public class SelectMediaCallback implements MediaGridAdapter2.OnMediaClickListener {
    public final SelectMediaActivity activity;

    public SelectMediaCallback(SelectMediaActivity activity) {
        this.activity = activity;
    }
}
