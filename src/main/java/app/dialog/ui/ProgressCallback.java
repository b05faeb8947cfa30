package app.dialog.ui;

/**
 * Callback for cancellation and for progress reported against max.
 */
public interface ProgressCallback {

    void onCancel();

    void onProgressChanged(int progress, int max, int position);

    /** Commits the last progress reported (a dragged range, on release). */
    void apply();

}
