/*
 * Reuses FilterFragment's panel and only swaps its filter list to a four-column grid.
 */
package app.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.editor2.FilterFragment;

/** The built-in filters laid out as a grid of four columns (filter layout type 3). */
public class FilterGridFragment extends FilterFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super builds the views first, so filterList exists before its layout manager is
        // replaced.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        filterList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        return view;
    }
}
