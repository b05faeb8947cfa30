package app.dialog.ui;

/**
 * Callback for a range being changed and then applied.
 */
public interface ProgressCallback {

    void apply();

    void onProgressChanged(int progress, int max, int position);

}
