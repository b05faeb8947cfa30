/*
 * Subclasses read position in onClick, so whoever binds the row must set it first.
 */
package app.editor2;

import android.view.View;

/** Click listener that remembers the adapter position of its row. */
public abstract class PositionClickListener implements View.OnClickListener {
    public int position;
}
