/*
 * The list is emptied before the request, so page 1 replaces the held items rather than being
 * added to them.
 */
package app.editor2;

/** Pull to refresh of the sound effects: drops the pages held and loads page 1 again. */
public class SoundRefreshListener extends RefreshListener {
    public SoundRefreshListener(SoundListFragment owner) {
        super(owner);
    }

    @Override
    public void onRefresh() {
        owner.musicList.clear();
        owner.pageIndex = 1;
        owner.requestPage();
    }
}
