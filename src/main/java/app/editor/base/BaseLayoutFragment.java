/*
 * Gives a fragment a layout and view wiring. onCreateView inflates the subclass's layout, keeps it
 * in rootView and then calls initViews, so a subclass only names a layout and looks up its views.
 */
package app.editor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A fragment that inflates getLayoutId() into rootView and then lets initViews look its views up. */
public abstract class BaseLayoutFragment extends Fragment {
    public View rootView;

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    /** The view id in rootView (callers cast). */
    public View findView(int id) {
        // This works only after onCreateView has set rootView; before that, rootView is null.
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }
}
