package app.download.sticker;

import android.widget.BaseAdapter;

import com.dordavia.ui.DraggableGridView;

/** A scene grid's adapter as DraggableGridView counts it; MediaGridAdapter3 is the one kind. */
public abstract class SceneListAdapter extends BaseAdapter implements DraggableGridView.GridAdapter {
}
