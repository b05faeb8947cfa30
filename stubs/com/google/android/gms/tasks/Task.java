// Stand-in for com.google.android.gms.tasks.Task (not served here): a task that is already done.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The outcome of a finished operation.
 */
public class Task<T> {
    private final boolean successful;
    private final T result;

    protected Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The result; null when the task failed. */
    public T getResult() {
        // Null on failure here, where Play services throws.
        return result;
    }

    /** Posts listener.onComplete(this) to the main looper. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // Runs even after the activity stops, unlike Play services, which drops the listener then.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
