/*
 * Declares only the callback type through which a load delivers its folders.
 */
package app.editor.mvp.model;

import java.util.List;

import app.editor.media.MediaFolder;

/** Loads the device's media folders. */
public interface MediaModel {

    /** Gets the folders of one load, on the main thread. */
    interface ResultCallback {
        void onGroupsLoaded(List<MediaFolder> list);
    }
}
