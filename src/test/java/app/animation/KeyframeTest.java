/*
 * Checks how a Keyframe turns its start and end frames into fractions of its Composition's frame
 * range, and which progress values containsFrame accepts.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.Composition;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A keyframe's span as fractions of its composition's length. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyframeTest {

    @Test
    public void progressIsTheFrameSpanOverTheCompositionLength() throws Exception {
        Composition comp = new Composition(new JSONObject("{w:100,h:100,ip:0,op:100,fr:25}"));
        // Frames 25 to 50 in a composition running from 0 to 100 give 25/100 = 0.25 and 50/100 =
        // 0.5.
        Keyframe<Float> key = new Keyframe<>(comp, 0f, 1f, null, 25f, 50f);
        assertEquals(0.25f, key.getStartProgress(), 1e-6f);
        assertEquals(0.5f, key.getEndProgress(), 1e-6f);
        // start inclusive, end exclusive
        assertTrue(key.containsFrame(0.25f));
        assertFalse(key.containsFrame(0.5f));

        // a composition starting at frame 20 counts from there
        Composition late = new Composition(new JSONObject("{w:100,h:100,ip:20,op:120,fr:25}"));
        // With ip 20 and op 120 the start frame is subtracted before dividing: (45-20)/100 = 0.25
        // and (70-20)/100 = 0.5.
        Keyframe<Float> shifted = new Keyframe<>(late, 0f, 1f, null, 45f, 70f);
        assertEquals(0.25f, shifted.getStartProgress(), 1e-6f);
        assertEquals(0.5f, shifted.getEndProgress(), 1e-6f);

        // no end frame runs to the end; no composition spans 0 to 1
        assertEquals(1f, new Keyframe<>(comp, 0f, 1f, null, 25f, null).getEndProgress(), 0f);
        // A keyframe built from a value alone has no composition; containsFrame(1f) being false
        // shows that its end stays exclusive.
        Keyframe<Float> fixed = new Keyframe<>(3f);
        assertTrue(fixed.containsFrame(0f));
        assertFalse(fixed.containsFrame(1f));
    }
}
