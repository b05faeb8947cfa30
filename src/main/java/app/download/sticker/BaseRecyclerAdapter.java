package app.download.sticker;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.ActionListener;

/**
 * Common base of the editor's list adapters: keeps the inflater, the selected row and the item
 * click listeners. Subclasses bind their own holder type through {@link #onBindViewHolder(Object, int)}.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Selected row; -100 means none. */
    public int selectedPosition = -100;
    /** Rebinds and re-reports the selected row even when it is tapped again. */
    public boolean forceRefresh;
    /** Checked row of adapters that keep a check mark apart from the selection. */
    public int checkedIndex;
    public ActionListener listener;
    public ActionListener actionListener;
    public LayoutInflater inflater;

    /** Binds a row with the subclass's holder type; by default nothing is bound. */
    public void onBindViewHolder(T holder, int position) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((T) holder, position);
    }

    /** Click listener of one row; binding updates its position when the row is reused. */
    public abstract class BaseClickListener implements View.OnClickListener {
        public int position;
    }

    /** Same as {@link BaseClickListener}, under the name the effect list uses. */
    public abstract class ItemListenerBase extends BaseClickListener {
    }
}
