package app.editor.base;

/** The view side of a loading presenter. */
public interface BaseListener {

    /** A load is about to start. */
    void onLoadStart();
}
