// Stand-in for androidx.fragment.app.FragmentTransaction (not served here): a list of ops that the
// FragmentManager stand-in runs when the transaction is committed.
package androidx.fragment.app;

import java.util.ArrayList;

public abstract class FragmentTransaction {
    /** One op: cmd 1 add, 2 replace, 3 remove, 4 hide, 5 show, 6 detach, 7 attach. */
    static class Op {
        final int cmd;
        final Fragment f;
        int containerId;

        Op(int cmd, Fragment f) {
            this.cmd = cmd;
            this.f = f;
        }
    }

    protected final ArrayList<Op> ops = new ArrayList<>();

    /** Adds an op. */
    FragmentTransaction addOp(Op op) {
        ops.add(op);
        return this;
    }

    /** Adds a fragment that has no container view. */
    public FragmentTransaction add(Fragment f, String tag) {
        // The tag is dropped; androidx keeps it so findFragmentByTag can return the fragment.
        return addOp(new Op(1, f));
    }

    public FragmentTransaction replace(int containerId, Fragment f) {
        Op op = new Op(2, f);
        op.containerId = containerId;
        return addOp(op);
    }

    public FragmentTransaction remove(Fragment f) {
        return addOp(new Op(3, f));
    }

    public FragmentTransaction hide(Fragment f) {
        return addOp(new Op(4, f));
    }

    public FragmentTransaction show(Fragment f) {
        return addOp(new Op(5, f));
    }

    public FragmentTransaction detach(Fragment f) {
        return addOp(new Op(6, f));
    }

    public FragmentTransaction attach(Fragment f) {
        return addOp(new Op(7, f));
    }

    /** Runs the ops at once. */
    public abstract int commit();

    public int commitAllowingStateLoss() {
        return commit();
    }
}
