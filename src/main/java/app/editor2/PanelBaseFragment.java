/*
 * Adds convenience fields to BaseFragment2. Both context fields receive the attach context, so
 * they are always equal. embedded copies isEmbedded once in onCreate, so it reads false until
 * then.
 */
package app.editor2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** Bottom edit panel with a title; {@link #embedded} and {@link #hostContext} mirror the base's fields. */
public class PanelBaseFragment extends BaseFragment2 {
    public String title;
    public Context context;
    public Context hostContext;
    public boolean embedded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.hostContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        embedded = isEmbedded;
    }

    /** Same as {@link #findView(int)}. */
    public <T extends View> T findChildView(int id) {
        return findView(id);
    }

    /** Shows or hides (GONE) a view of the panel. */
    public void setViewVisible(int id, boolean visible) {
        // A view missing from the layout is skipped without error.
        View v = findView(id);
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
