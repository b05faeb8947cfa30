/*
 * Forwards each tap on a list row to the sound list adapter's handleClick with the row view and
 * position, passing false as the third argument.
 */
package app.editor2;

import android.view.View;
import android.widget.AdapterView;

public class FilterItemClickListener implements AdapterView.OnItemClickListener {
    public final SoundListFragment owner;

    public FilterItemClickListener(SoundListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.adapter.handleClick(view, position, false);
    }

}
