/*
 * Forwards a tap on a More-apps row's icon to the adapter's callback, along with the row's
 * position.
 */
package app.list;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.MoreAppActivity;

public class MoreAppIconClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ((MoreAppActivity.ItemClickHandler) adapter.callback).onItemClick(v, position);
    }
    /**
     * Both are fixed at construction; the position is the one the row had when it was bound.
     */
    public final MoreAppAdapter adapter;
    public final int position;

    public MoreAppIconClickListener(MoreAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
