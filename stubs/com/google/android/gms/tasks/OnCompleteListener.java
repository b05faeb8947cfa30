// Stand-in for com.google.android.gms.tasks.OnCompleteListener (not served here).
package com.google.android.gms.tasks;

/** Called on the main looper once a task is done. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
