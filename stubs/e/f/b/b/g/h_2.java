// Stand-in for e.f.b.b.g.h_2, the obfuscated com.google.android.gms.tasks.Task (not served here).
package e.f.b.b.g;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class h_2<T> extends Task<T> {

    public h_2(boolean successful, T result) {
        super(successful, result);
    }

    /** isSuccessful. */
    public boolean l() {
        return isSuccessful();
    }

    /** getResult. */
    public T i() {
        return getResult();
    }

    /** addOnCompleteListener; takes an OnCompleteListener or a c_2. */
    public h_2<T> b(Activity activity, OnCompleteListener<T> listener) {
        addOnCompleteListener(activity, listener);
        return this;
    }
}
