// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (not served here): no animations.
package androidx.recyclerview.widget;

/**
 * Animates nothing, unlike androidx.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
