/*
 * Holds a view listener through a weak reference, so the presenter does not keep that view alive.
 */
package app.presenter;

import java.lang.ref.WeakReference;

public class WeakHolder<V> {
    public WeakReference<V> listener;

    public void setListener(V v) {
        listener = new WeakReference<>(v);
    }

    public boolean hasListener() {
        // setListener must be called first, because listener starts out null.
        return listener.get() != null;
    }
}
