// Stands in for the template animation engine (a customised Lottie, not served here): e.i.a.d_2 is
// the player of one template. It keeps the template, the frame clock and the image manager, and
// asks for the images of the layers showing when it draws, but renders nothing.
package e.i.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.alvaza.models.internal.FragmentInfoImpl;

import java.util.ArrayList;

/**
 * Plays a template: b is the template, c its frame clock, f its image manager once built, h the
 * image delegate, k the built layer tree, d the scale, l the alpha (0..255), g the images folder.
 */
public class d_2 {
    public final Matrix a = new Matrix();
    public e.i.a.c_2 b;
    public final e.i.a.n.b_2 c = new e.i.a.n.b_2();
    public float d = 1f;
    /** Work waiting for a template. */
    public final ArrayList<c_2> e_3 = new ArrayList<>();
    public e.i.a.l.d_2 f;
    public String g;
    public b_2 h;
    public Layers k;
    public int l = 255;
    public final g_2 m = new g_2();
    /** High quality. */
    public boolean o;
    public FragmentInfoImpl p;

    public d_2(Context context) {
    }

    /** Builds the layer tree and the image manager of template b. */
    public void a() {
        k = new Layers();
        f = new e.i.a.l.d_2(h, b.images);
        m.a = f;
    }

    /** Drops the template and all that was built from it. */
    public void c() {
        b = null;
        k = null;
        f = null;
        m.a = null;
        c.h = null;
        c.f = Integer.MIN_VALUE;
        c.g = Integer.MAX_VALUE;
    }

    /** Moves to progress 0..1 of the template; without one, once it is set. */
    public void d(final float progress) {
        if (b == null) {
            e_3.add(new c_2() {
                @Override
                public void a(e.i.a.c_2 composition) {
                    d(progress);
                }
            });
            return;
        }
        c.f(b.j + (b.k - b.j) * progress);
        m.a((c.e_3 - b.j) / b.l);
    }

    /** Work to run once a template is set. */
    public interface c_2 {
        void a(e.i.a.c_2 composition);
    }

    /** The layer tree: it draws nothing but fetches the images of the image layers showing. */
    public class Layers {
        public void a(Canvas canvas, Matrix matrix, int alpha) {
            if (b == null || f == null) {
                return;
            }
            for (e.i.a.c_2.Layer layer : b.layers) {
                if (layer.ty == e.i.a.c_2.Layer.TYPE_IMAGE && layer.refId != null
                        && c.e_3 >= layer.ip && c.e_3 < layer.op) {
                    f.image(layer.refId);
                }
            }
        }
    }
}
