/*
 * Forwards a tap on a More-apps row's install view to the adapter's callback, along with the row's
 * position.
 */
package app.list;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.MoreAppActivity;

public class MoreAppInstallClickListener implements View.OnClickListener {
    /**
     * Throws ClassCastException if the callback is not a MoreAppActivity.ItemClickHandler.
     */
    @Override
    public void onClick(View v) {
        ((MoreAppActivity.ItemClickHandler) adapter.callback).onItemClick(v, position);
    }
    public final MoreAppAdapter adapter;
    public final int position;

    public MoreAppInstallClickListener(MoreAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
