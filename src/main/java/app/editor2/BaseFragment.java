/*
 * Minimal base that stores its host context on attach and finds views in a root set by the
 * subclass.
 */
package app.editor2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/** Plain fragment base: keeps the host context (from onAttach) and looks views up in rootView. */
public class BaseFragment extends Fragment {
    public Context context;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** The view id in rootView (callers cast). */
    public View findView(int id) {
        // rootView must be set by the subclass first; a null rootView throws NullPointerException
        // here.
        return rootView.findViewById(id);
    }
}
