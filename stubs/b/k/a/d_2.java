// Stand-in for androidx.fragment.app.FragmentActivity under its obfuscated name (not served here).
package b.k.a;

public class d_2 extends androidx.fragment.app.FragmentActivity {
}
