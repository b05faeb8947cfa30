/*
 * Listener that receives the loaded list of media folders.
 */
package app.callback;

import app.editor.base.BaseListener;
import app.editor.media.MediaFolder;

import java.util.List;

public interface GroupListCallback extends BaseListener {

    void onGroupsLoaded(List<MediaFolder> list);
}
