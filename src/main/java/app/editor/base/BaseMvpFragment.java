/*
 * Adds a presenter to BaseLayoutFragment: each time the view is created, a new presenter is made
 * and given this fragment as its listener.
 */
package app.editor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.WeakHolder;

/** A BaseLayoutFragment with a presenter that holds it weakly, made and attached with the view. */
public abstract class BaseMvpFragment extends BaseLayoutFragment {
    public WeakHolder presenter;

    public abstract WeakHolder createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent has already inflated the layout and run initViews by this point, so initViews
        // runs while presenter is still unset and must not use it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        presenter = createPresenter();
        presenter.setListener(this);
        return view;
    }
}
