// Stand-in for androidx.fragment.app.Fragment (not served here): a plain fragment whose lifecycle
// is driven by the FragmentManager stand-in, which puts the view from onCreateView into its container.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int NONE = 0, CREATED = 1, VIEW = 2, STARTED = 3, RESUMED = 4;

    int state = NONE;
    FragmentManager manager;
    FragmentManager children;
    FragmentActivity activity;
    /** Where the view goes: a given view (pager pages) or a view id looked up in the host. */
    ViewGroup container;
    int containerId;
    View view;
    boolean hidden;
    boolean detached;
    private Bundle arguments;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /**
     * With no activity attached this throws NullPointerException, where androidx's Fragment throws
     * IllegalStateException from requireContext.
     */
    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    /** The manager this fragment was added to. */
    public FragmentManager getFragmentManager() {
        return manager;
    }

    /** The manager of fragments placed inside this fragment's view. */
    public FragmentManager getChildFragmentManager() {
        if (children == null) {
            children = new FragmentManager(null, this);
            children.state = state;
        }
        return children;
    }

    /** Called by the pager adapter stand-in when this page becomes (in)visible. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Steps the lifecycle up or down to the target state; child fragments follow. */
    void moveTo(int target) {
        while (state < target) {
            switch (state) {
                case NONE -> {
                    activity = manager.activity();
                    onAttach(activity);
                    // Saved state is always null here, so nothing is restored after recreation,
                    // unlike androidx.
                    onCreate(null);
                }
                case CREATED -> createView();
                case VIEW -> onStart();
                default -> onResume();
            }
            state++;
            if (children != null) children.moveTo(state);
        }
        while (state > target) {
            if (children != null) children.moveTo(state - 1);
            switch (state) {
                case RESUMED -> onPause();
                case STARTED -> onStop();
                case VIEW -> {
                    onDestroyView();
                    if (view != null && view.getParent() instanceof ViewGroup parent) parent.removeView(view);
                    view = null;
                }
                default -> {
                    onDestroy();
                    activity = null;
                }
            }
            state--;
        }
    }

    private void createView() {
        ViewGroup parent = container;
        if (parent == null && containerId != 0) {
            parent = manager.findContainer(containerId);
            if (parent == null) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId) + " for " + this);
            }
        }
        view = onCreateView(activity.getLayoutInflater(), parent, null);
        if (view == null) return;
        if (parent != null && view.getParent() == null) parent.addView(view);
        if (hidden) view.setVisibility(View.GONE);
        onViewCreated(view, null);
    }
}
