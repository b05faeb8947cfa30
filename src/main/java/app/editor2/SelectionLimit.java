/*
 * Lets a host report whether its selection limit has been reached.
 */
package app.editor2;

public interface SelectionLimit
{
    boolean isLimitReached();

    /** Same as isLimitReached. */
    default boolean isFull() {
        return isLimitReached();
    }
}
