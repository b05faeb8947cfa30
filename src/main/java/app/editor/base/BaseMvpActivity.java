/*
 * Makes the activity generic over its presenter type, so subclasses can read presenter without
 * casts. The unchecked casts depend on the subclass picking a P that matches what createPresenter
 * really returns.
 */
package app.editor.base;

import android.os.Bundle;

import app.editor.BaseActivity;
import app.presenter.DataPresenter;
import app.presenter.WeakHolder;

/**
 * A screen with a presenter that holds it weakly: onCreate shows getLayoutId(), makes the
 * presenter and attaches this screen to it, before the subclass's own onCreate code runs.
 */
public abstract class BaseMvpActivity<P extends WeakHolder> extends BaseActivity {
    public P presenter;

    public abstract int getLayoutId();

    /** The presenter; by default a DataPresenter, which loads the device's media folders. */
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        // If P is not a DataPresenter type, a subclass must override this; otherwise a
        // ClassCastException appears where presenter is first used as P.
        return (P) new DataPresenter(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the presenter is created and attached, so the views already
        // exist when the subclass's own onCreate code continues.
        setContentView(getLayoutId());
        presenter = createPresenter();
        presenter.setListener(this);
    }
}
