/*
 * Listener that receives one flat list of loaded media entries.
 */
package app.callback;

import app.editor.base.BaseListener;
import app.editor.model.MediaEntry;

import java.util.List;

public interface EntryListCallback extends BaseListener {

    void onItemsLoaded(List<MediaEntry> list);
}
