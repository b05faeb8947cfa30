/*
 * Callback contract for transition editing: a changed transition list with an apply-to-all flag,
 * seeking, completion and reset.
 */
package app.editor;

import com.alvaza.models.Transition;

import java.util.ArrayList;

public interface TransitionListener {
    void onTransitionsChanged(ArrayList<Transition> transitions, boolean applyAll);

    void onSeek(float value, boolean fromUser);

    void onComplete();

    void onReset();
}
