// Stands in for the template animation engine (a customised Lottie, not served here): e.i.a.l.d_2
// is its image asset manager, which fetches asset content from the delegate and keeps it.
package e.i.a.l;

import android.graphics.Bitmap;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.FragmentInfoImpl;

import e.i.a.f_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The content of a template's image assets, fetched on demand from the delegate d and kept until
 * g(key) drops it.
 */
public class d_2 {
    /** The fragment whose layers tell fixed assets from the user's. */
    public FragmentInfoImpl a;
    public e.i.a.b_2 d;
    /** The keys of the layers queued for loading. */
    public List<String> g;
    private final Map<String, f_2> assets;
    private final Map<String, e.i.a.b_2.a_2> loaded = new HashMap<>();

    public d_2(e.i.a.b_2 delegate, Map<String, f_2> assets) {
        d = delegate;
        this.assets = assets;
    }

    /** Drops the content kept for asset key, so it is fetched again. */
    public void g(String key) {
        loaded.remove(key);
    }

    /**
     * The content of asset id: kept content, else asked from the delegate (thing() for a fixed
     * layer's asset, This() for the others). A null answer is not kept.
     */
    public e.i.a.b_2.a_2 image(String id) {
        e.i.a.b_2.a_2 content = loaded.get(id);
        f_2 asset = assets.get(id);
        // Without a delegate this gives null, whereas Lottie's manager then decodes the file from
        // the images folder or from an embedded data: URI.
        if (content == null && asset != null && d != null) {
            AEFragmentInfo.LayerInfo layer = a != null ? a.findLayer(id) : null;
            boolean fixed = layer != null && layer.getLayerType() == AEFragmentInfo.LayerType.NONE_EDIT;
            content = fixed ? d.thing(asset) : d.This(asset);
            if (content != null) {
                loaded.put(id, content);
            }
        }
        return content;
    }

    /** A picture for an asset. */
    public static class a_2 extends e.i.a.b_2.a_2 {
        private a_2(Bitmap bitmap, AEFragmentInfo.LayerInfo layer) {
            super(bitmap, layer);
        }

        public static a_2 d(Bitmap bitmap, AEFragmentInfo.LayerInfo layer) {
            return new a_2(bitmap, layer);
        }

        @Override
        public Bitmap a() {
            return (Bitmap) super.a();
        }
    }

    /** A render group (a clip's video or filtered media) for an asset. */
    public static class b_2 extends e.i.a.b_2.a_2 {
        private b_2(MGroup group, AEFragmentInfo.LayerInfo layer) {
            super(group, layer);
        }

        public static b_2 d(MGroup group, AEFragmentInfo.LayerInfo layer) {
            return new b_2(group, layer);
        }

        @Override
        public MGroup a() {
            return (MGroup) super.a();
        }
    }
}
