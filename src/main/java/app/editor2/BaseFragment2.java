/*
 * Base for bottom panels. onAttach keeps the context and onCreate reads the embedded flag from the
 * arguments. onResume and onPause flip isActive, and findView searches the root a subclass
 * inflates.
 */
package app.editor2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the editor's bottom panels: keeps the host context and the inflated root, looks views
 * up in it, and tracks whether the panel is showing.
 */
public class BaseFragment2 extends Fragment {
    public View rootView;
    public Context mContext;
    /** True between onResume and onPause. */
    public boolean isActive;
    /** The host shows its own bar, so the panel hides its bottom menu ("param_gone_bottom_menu"). */
    public boolean isEmbedded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments or a missing key leave isEmbedded false.
            isEmbedded = args.getBoolean("param_gone_bottom_menu", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    /** Finds a view in the panel's root. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Gives null before the root is inflated; the unchecked cast means a wrong target type
        // fails with ClassCastException at the caller's assignment.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }
}
