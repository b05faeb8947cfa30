// Stand-in for com.google.android.gms.tasks.OnCompleteListener (not served here).
package com.google.android.gms.tasks;

/** Called on the main looper once a task is done (obfuscated twin: e.f.b.b.g.c_2 extends it). */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
