/*
 * Adapters may call either method, and each default forwards to the other, so an implementer must
 * override at least one of them.
 */
package app.editor.listener;

/**
 * Item-click callback of adapters. Implementers override one of the two names; the other hands
 * on to it.
 */
public interface ActionListener<T> {

    default void onAction(int position, T item) {
        onItemClick(position, item);
    }

    default void onItemClick(int position, T item) {
        onAction(position, item);
    }
}
