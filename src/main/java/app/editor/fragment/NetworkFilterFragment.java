/*
 * Adds only a factory to FilterBaseFragment; it stores the list url and the bottom-menu flag in
 * the arguments bundle under param_url and param_gone_bottom_menu.
 */
package app.editor.fragment;

import android.os.Bundle;

import app.editor2.FilterBaseFragment;

/** The online filter panel: filters listed by the resource server at "param_url". */
public class NetworkFilterFragment extends FilterBaseFragment {

    public static NetworkFilterFragment newInstance(String url, boolean goneBottomMenu) {
        NetworkFilterFragment fragment = new NetworkFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param_url", url);
        bundle.putBoolean("param_gone_bottom_menu", goneBottomMenu);
        fragment.setArguments(bundle);
        return fragment;
    }
}
