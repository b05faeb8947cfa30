// Stand-in for androidx.fragment.app.FragmentManager under its obfuscated name (not served here):
// the type some callers hold; androidx.fragment.app.FragmentManager is the one implementation.
package b.k.a;

public abstract class i_2 {
    /** beginTransaction() */
    public abstract r a();
}
