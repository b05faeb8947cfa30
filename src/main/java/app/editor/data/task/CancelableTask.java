/*
 * Base for pool tasks whose run polls the volatile cancelled flag.
 */
package app.editor.data.task;

/** A background task that stops at its next check once cancelled is set. */
public abstract class CancelableTask implements Runnable {
    public volatile boolean cancelled;
}
