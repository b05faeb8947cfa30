/*
 * Turns raw touches into press-down and press-up calls on the panel's listener, and handles cancel
 * the same way as up. It returns true for every event, so it consumes the gesture even when no
 * listener is set.
 */
package app.editor2;

import android.view.MotionEvent;
import android.view.View;

public class PressTouchListener implements View.OnTouchListener {
    public final FilterConfigFragment panel;

    public PressTouchListener(FilterConfigFragment panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (panel.listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    panel.listener.onPressDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    panel.listener.onPressUp();
                    break;
            }
        }
        return true;
    }
}
