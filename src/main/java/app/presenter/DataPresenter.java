/*
 * Presenter for folder-list views. It holds its listener weakly and owns a MediaLoader as its
 * model.
 */
package app.presenter;

import android.content.Context;

import app.callback.GroupListCallback;
import app.editor.mvp.model.MediaLoader;
import app.editor.mvp.model.MediaModel;

public class DataPresenter<V extends GroupListCallback> extends WeakHolder<V> {

    public MediaModel taskScheduler;

    public DataPresenter(Context context) {
        taskScheduler = new MediaLoader(context);
    }
}
