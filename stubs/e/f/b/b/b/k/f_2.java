// Stand-in for e.f.b.b.b.k.f_2, the obfuscated com.google.android.gms.tasks.Tasks (not served here).
package e.f.b.b.b.k;

import e.f.b.b.g.h_2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class f_2 {

    /** call: runs the callable on the executor, waits for it and returns its outcome as a task. */
    public static <T> h_2<T> b(Executor executor, Callable<T> callable) {
        FutureTask<T> future = new FutureTask<>(callable);
        executor.execute(future);
        try {
            return new h_2<>(true, future.get());
        } catch (InterruptedException | ExecutionException e) {
            return new h_2<>(false, null);
        }
    }
}
