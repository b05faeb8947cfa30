/*
 * Loads all media entries for a list view. reload first tells the listener that loading has
 * started, then submits a LoadTask to a thread pool. The folders that task returns are flattened
 * into one entry list for the listener.
 */
package app.presenter;

import android.content.Context;

import com.alvaza.base.lib.utils.ThreadPoolUtils;

import app.editor.model.MediaEntry;
import app.editor.media.MediaFolder;
import app.callback.EntryListCallback;
import app.editor.mvp.model.LoadTask;
import app.editor.mvp.model.MediaLoader;
import app.editor.mvp.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class TaskPresenter<V extends EntryListCallback> extends WeakHolder<V> {

    public MediaModel taskScheduler;

    public TaskPresenter(Context context) {
        taskScheduler = new MediaLoader(context);
    }

    public void reload(boolean refresh) {
        if (hasListener()) {
            listener.get().onLoadStart();
            //呼叫model
            MediaModel.ResultCallback callback = new MediaModel.ResultCallback() {
                @Override
                public void onGroupsLoaded(List<MediaFolder> list) {
                    ArrayList<MediaEntry> arrayList = new ArrayList<MediaEntry>();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        arrayList.addAll(list.get(i).getEntries());
                    }
                    if (hasListener()) {
                        listener.get().onItemsLoaded(arrayList);
                    }
                }
            };
            //真正的去任務
            ((MediaLoader) taskScheduler).loading = true;
            ThreadPoolUtils.executeEx(new LoadTask((MediaLoader) taskScheduler, refresh, callback));
        }
    }

}
