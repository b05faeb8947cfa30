// Stand-in for androidx.fragment.app.FragmentTransaction under its obfuscated name (not served
// here): a list of ops that the FragmentManager stand-in runs when the transaction is committed.
package b.k.a;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class r {
    /** One op: cmd 1 add, 2 replace, 3 remove, 4 hide, 5 show, 6 detach, 7 attach. */
    public static class a_2 {
        public final int cmd;
        public final Fragment f;
        public int containerId;

        public a_2(int cmd, Fragment f) {
            this.cmd = cmd;
            this.f = f;
        }
    }

    protected final ArrayList<a_2> ops = new ArrayList<>();

    /** Adds an op. */
    public r b(a_2 op) {
        ops.add(op);
        return this;
    }

    /** replace(containerId, fragment) */
    public r h(int containerId, Fragment f) {
        a_2 op = new a_2(2, f);
        op.containerId = containerId;
        return b(op);
    }

    /** hide(fragment) */
    public r g(Fragment f) {
        return b(new a_2(4, f));
    }

    /** detach(fragment) */
    public r e(Fragment f) {
        return b(new a_2(6, f));
    }

    /** commit(): runs the ops at once. */
    public abstract int c();

    /** commitAllowingStateLoss() */
    public int d() {
        return c();
    }
}
