// Stand-in for com.google.android.gms.tasks.Tasks (not served here).
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class Tasks {

    /** Runs the callable on the executor, waits for it and returns its outcome as a task. */
    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        // Blocks the caller until the callable ends, where Play services returns a pending task at
        // once.
        FutureTask<T> future = new FutureTask<>(callable);
        executor.execute(future);
        try {
            return new Task<>(true, future.get());
        } catch (InterruptedException | ExecutionException e) {
            return new Task<>(false, null);
        }
    }

    /** A task that succeeded with the result. */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(true, result);
    }

    /** A task that failed; its result is null. */
    public static <T> Task<T> forException(Exception e) {
        return new Task<>(false, null);
    }
}
