/*
 * Drives the choice panel without ever showing it: the test wires two radio groups, a playback
 * host and a reset callback straight into the panel's fields, then calls the two click listeners
 * itself. RadioClickListener takes the checked button as the choice and asks the host to refresh.
 * RadioClickListener2 checks the default button and notifies the callback.
 */
package app.editor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.editor.EditorPlaybackHost;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two-group choice panel: nothing in this product shows it, so through its listeners' own calls. */
@RunWith(RobolectricTestRunner.class)
public class RadioPanelTest {

    /**
     * Builds a group of unchecked buttons with the given ids and attaches it under root, the view
     * the panel is given as rootView.
     */
    private static RadioGroup group(Context context, LinearLayout root, int... ids) {
        RadioGroup group = new RadioGroup(context);
        for (int id : ids) {
            RadioButton button = new RadioButton(context);
            button.setId(id);
            group.addView(button);
        }
        root.addView(group);
        return group;
    }

    @Test
    public void eitherGroupsCheckedButtonIsTheChoiceAndResetChecksTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        RadioPanelFragment panel = new RadioPanelFragment();
        LinearLayout root = new LinearLayout(context);
        panel.rootView = root;
        panel.primaryGroup = group(context, root, 1, 2);
        panel.secondaryGroup = group(context, root, 3, 4);
        int[] refreshes = {0};
        // A dynamic proxy takes the host's place and counts refreshEditor calls; returning null
        // for every method suits only void or object-returning methods, since a primitive return
        // would fail on unboxing.
        panel.playbackHost = (EditorPlaybackHost) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EditorPlaybackHost.class}, (proxy, method, args) -> {
                    if (method.getName().equals("refreshEditor")) {
                        refreshes[0]++;
                    }
                    return null;
                });
        boolean[] told = {false};
        panel.callback = () -> told[0] = true;

        panel.secondaryGroup.check(4);
        new RadioClickListener(panel).onClick(null);
        assertEquals(4, panel.selectedId);
        // Both groups now hold a checked button, 4 and 1, and the choice becomes 1, so the primary
        // group's check wins over the secondary's.
        panel.primaryGroup.check(1);
        new RadioClickListener(panel).onClick(null);
        assertEquals(1, panel.selectedId);
        // One refresh per click; the view passed to onClick is not needed, so null is enough.
        assertEquals(2, refreshes[0]);

        panel.defaultButtonId = 2;
        new RadioClickListener2(panel).onClick(null);
        assertEquals(2, panel.primaryGroup.getCheckedRadioButtonId());
        assertTrue(told[0]);
    }
}
