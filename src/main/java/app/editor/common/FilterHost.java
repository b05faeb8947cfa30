/*
 * Defines the callbacks a toning panel drives: live value callbacks while a bar is dragged, a
 * final callback on release, and the value tip. The two defaults are aliases that forward to the
 * abstract names.
 */
package app.editor.common;

/**
 * The screen hosting the toning panel: holds the clip's {@link FilterParams}, previews changes
 * and shows a value tip while a bar is dragged.
 */
public interface FilterHost {
    FilterParams getFilterParams();

    /** A value changed (or 0 after a reset): apply the params to the preview. */
    void onFilterValueChanged(float value);

    /** A bar was released: the params are final for now. */
    void onFilterParamsChanged();

    /** A bar moves: preview value. */
    void onValueChanged(float value);

    void showValueTip(int strRes, float value);

    void hideValueTip();

    /** Same as {@link #onValueChanged}. */
    default void previewValue(float value) {
        onValueChanged(value);
    }

    /** Same as {@link #showValueTip}. */
    default void showValue(int strRes, float value) {
        showValueTip(strRes, value);
    }
}
