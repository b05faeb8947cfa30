/*
 * Keeps the sound list fragment as a MyRefreshLayout refresh listener and declares no methods of
 * its own.
 */
package app.editor2;

import com.dordavia.ui.views.MyRefreshLayout;

public class RefreshListener implements MyRefreshLayout.OnRefreshListener {
    public final SoundListFragment owner;
    public RefreshListener(SoundListFragment owner) {
        this.owner = owner;
    }


}
