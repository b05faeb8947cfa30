// Stands in for the template animation engine (a customised Lottie, not served here): e.i.a.c_2 is
// a parsed template (composition). It reads the template JSON (bodymovin form) for what the SDK
// asks: size, frames, frame rate, image assets and the top-level layers.
package e.i.a;

import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A template: bounds "w" x "h", frames "ip" to "op" at "fr" frames a second, its image assets by
 * id and its top-level layers.
 */
public class c_2 {

    /** The performance tracker's switch (a.a: whether render times are recorded). */
    public final Tracker a = new Tracker();
    public final Rect i;
    /** Start frame, end frame and frame rate. */
    public final float j;
    public final float k;
    public final float l;
    /** Image assets by id, in file order. */
    public final Map<String, f_2> images = new LinkedHashMap<>();
    public final List<Layer> layers = new ArrayList<>();

    /** Reads a template JSON object; a missing key needed for timing or size throws. */
    public c_2(JSONObject json) throws JSONException {
        // A missing "w", "h", "ip", "op" or "fr" throws here, whereas Lottie's parser leaves such
        // a value at zero.
        i = new Rect(0, 0, json.getInt("w"), json.getInt("h"));
        j = (float) json.getDouble("ip");
        k = (float) json.getDouble("op");
        l = (float) json.getDouble("fr");
        JSONArray assets = json.optJSONArray("assets");
        for (int n = 0; assets != null && n < assets.length(); n++) {
            JSONObject asset = assets.getJSONObject(n);
            // Assets with "layers" (precomps) are skipped here, whereas Lottie parses them and
            // their layers too.
            if (asset.has("p") && !asset.has("layers")) {
                f_2 image = new f_2(asset.optInt("w"), asset.optInt("h"), asset.getString("id"),
                        asset.getString("p"), asset.optString("u", ""));
                images.put(image.c, image);
            }
        }
        JSONArray list = json.optJSONArray("layers");
        for (int n = 0; list != null && n < list.length(); n++) {
            JSONObject layer = list.getJSONObject(n);
            layers.add(new Layer(layer.optInt("ind"), layer.optString("nm"), layer.optString("refId", null),
                    layer.optInt("ty"), (float) layer.optDouble("ip", j), (float) layer.optDouble("op", k)));
        }
    }

    /** Duration in ms: (k - j) frames at l frames a second. */
    public float b() {
        return (k - j) / l * 1000f;
    }

    /** Whether render times are recorded. */
    public static class Tracker {
        public boolean a;
    }

    /** One layer: index, name, the asset it draws (image layers, type 2), type and its frames. */
    public static class Layer {
        public static final int TYPE_IMAGE = 2;
        public final int ind;
        public final String nm;
        public final String refId;
        public final int ty;
        public final float ip;
        public final float op;

        public Layer(int ind, String nm, String refId, int ty, float ip, float op) {
            this.ind = ind;
            this.nm = nm;
            this.refId = refId;
            this.ty = ty;
            this.ip = ip;
            this.op = op;
        }
    }
}
