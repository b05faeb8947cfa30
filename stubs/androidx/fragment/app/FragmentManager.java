// Stand-in for androidx.fragment.app.FragmentManager (not served here): keeps the fragments of an
// activity (or of a parent fragment) at the host's lifecycle state and runs transactions at once.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity host;
    private final Fragment parent;
    private final ArrayList<Fragment> added = new ArrayList<>();
    int state = Fragment.NONE;

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    /** Its commit runs the ops right away. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction() {
            @Override
            public int commit() {
                // Ops run synchronously here; androidx's commit only schedules them on the main
                // thread, and commitNow is its synchronous form.
                for (Op op : ops) run(op);
                ops.clear();
                // Always 0; androidx returns a negative number unless the transaction was added to
                // the back stack.
                return 0;
            }
        };
    }

    private void run(FragmentTransaction.Op op) {
        Fragment f = op.f;
        switch (op.cmd) {
            case 1 -> add(f, op.containerId, null);
            case 2 -> {
                for (Fragment other : new ArrayList<>(added)) {
                    if (other != f && other.containerId == op.containerId) remove(other);
                }
                if (!added.contains(f)) add(f, op.containerId, null);
            }
            case 3 -> remove(f);
            case 4 -> setHidden(f, true);
            case 5 -> setHidden(f, false);
            case 6 -> {
                f.detached = true;
                f.moveTo(Math.min(f.state, Fragment.CREATED));
            }
            case 7 -> {
                f.detached = false;
                f.moveTo(state);
            }
            default -> throw new IllegalArgumentException("Unknown op " + op.cmd);
        }
    }

    /** Adds a fragment whose view goes into the container view, or the view with containerId. */
    void add(Fragment f, int containerId, ViewGroup container) {
        f.manager = this;
        f.containerId = containerId;
        f.container = container;
        f.detached = false;
        added.add(f);
        f.moveTo(state);
    }

    void remove(Fragment f) {
        added.remove(f);
        f.moveTo(Fragment.NONE);
        f.manager = null;
    }

    void setHidden(Fragment f, boolean hidden) {
        f.hidden = hidden;
        if (f.view != null) f.view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** Follows the host's lifecycle state. */
    void moveTo(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(added)) {
            f.moveTo(f.detached ? Math.min(newState, Fragment.CREATED) : newState);
        }
    }

    FragmentActivity activity() {
        return parent != null ? parent.activity : host;
    }

    ViewGroup findContainer(int id) {
        View root = parent != null ? parent.view : null;
        View v = parent != null ? (root == null ? null : root.findViewById(id)) : host.findViewById(id);
        return (ViewGroup) v;
    }
}
