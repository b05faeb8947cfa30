// Stand-in for e.f.b.b.g.c_2, the obfuscated com.google.android.gms.tasks.OnCompleteListener
// (not served here).
package e.f.b.b.g;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public interface c_2<T> extends OnCompleteListener<T> {

    /** onComplete under its obfuscated name. */
    void a(h_2<T> task);

    /** Every task of this stand-in is an h_2. */
    @Override
    default void onComplete(Task<T> task) {
        a((h_2<T>) task);
    }
}
