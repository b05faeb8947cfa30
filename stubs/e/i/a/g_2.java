// Stands in for the template animation engine (a customised Lottie, not served here): e.i.a.g_2
// keeps the layers the SDK binds and the current time.
package e.i.a;

import com.alvaza.utils.internal.LayerAsset;

import java.util.List;

/**
 * The SDK's side of a player: its image manager, bound layers, current time (seconds) and how
 * long a layer image may take to load (ms; the stand-in does not wait).
 */
public class g_2 {
    public e.i.a.l.d_2 a;
    public List<LayerAsset> b;
    public float c;
    public int e_3;

    /** Moves to time t. */
    public void a(float t) {
        c = t;
    }
}
