/*
 * Model callback that hands loaded media folders to the DataPresenter's GroupListCallback. The
 * result is dropped when that listener has been collected.
 */
package app.presenter;

import app.editor.media.MediaFolder;
import app.callback.GroupListCallback;
import app.editor.mvp.model.MediaModel;

import java.util.List;

public class GroupResultForwarder implements MediaModel.ResultCallback {
    public final DataPresenter presenter;

    public GroupResultForwarder(DataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGroupsLoaded(List<MediaFolder> list) {
        if (presenter.hasListener()) {
            ((GroupListCallback) presenter.listener.get()).onGroupsLoaded(list);
        }
    }
}
