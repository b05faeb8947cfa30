// Stand-in for the obfuscated name of androidx.recyclerview.widget.DefaultItemAnimator.
package b.r.b;

public class k_2 extends androidx.recyclerview.widget.DefaultItemAnimator {
}
