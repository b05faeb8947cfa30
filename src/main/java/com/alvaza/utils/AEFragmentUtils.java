/*
 * Loads a template synchronously. It parses the JSON with c_2 and folds the image layers into one
 * LayerInfoImpl per asset c, in first-seen order, adding a timeline for each layer. It then builds
 * a FragmentInfoImpl and reports it. Read and JSON errors go to onLoadFailed, so apart from the
 * argument check, the listener rather than the caller hears the outcome.
 */
package com.alvaza.utils;

import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.FragmentInfoImpl;
import com.alvaza.models.internal.LayerInfoImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import e.i.a.c_2;
import e.i.a.f_2;

/**
 * Reads AE templates (bodymovin JSON) into fragment infos.
 */
public class AEFragmentUtils {

    /** onLoadFailed's code when the template cannot be read or parsed. */
    public static final int ERROR_LOAD = -1;

    /** Hears how a template load ends. */
    public interface AEFragmentListener {
        void onLoadComplete(AEFragmentInfo info);

        void onLoadFailed(int code, String message);
    }

    /**
     * Reads the template at configPath and tells listener, before returning: the info holds one
     * layer per image asset the top-level image layers draw (named after the first such layer, with
     * each layer's stretch in seconds from the template start, its ratio the share of the template
     * before it starts), the template's folder as images folder, and the edit types that the
     * major number of the template's "v" selects.
     *
     * @throws InvalidArgumentException for an empty path or no listener
     */
    public static void load(String configPath, AEFragmentListener listener) throws InvalidArgumentException {
        if (TextUtils.isEmpty(configPath) || listener == null) {
            throw new InvalidArgumentException("AE template path and listener are required");
        }
        File file = new File(configPath);
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            c_2 composition = new c_2(json);
            Map<String, LayerInfoImpl> layers = new LinkedHashMap<>();
            for (c_2.Layer layer : composition.layers) {
                // A layer without a refId is never looked up, and a refId with no entry in images
                // is skipped along with the non-image layers.
                f_2 asset = layer.refId != null ? composition.images.get(layer.refId) : null;
                if (layer.ty != c_2.Layer.TYPE_IMAGE || asset == null) {
                    continue;
                }
                // Keyed by asset c, so several layers that draw the same asset share one
                // LayerInfoImpl, named after the first of them, and each layer adds its own
                // timeline.
                LayerInfoImpl info = layers.get(asset.c);
                if (info == null) {
                    // The ratio is a divided by b, and 0 when b is not positive, so a zero b is
                    // never divided by.
                    info = new LayerInfoImpl(asset.c, layer.nm, asset.b > 0 ? asset.a / (float) asset.b : 0f);
                    layers.put(asset.c, info);
                }
                // Start and end are clamped to the j..k span, made relative to j and divided by l;
                // with j 0, k 300 and l 30, a layer with ip -10 and op 150 gets 0 to 5.
                info.addTimeLine((Math.max(layer.ip, composition.j) - composition.j) / composition.l,
                        (Math.min(layer.op, composition.k) - composition.j) / composition.l);
            }
            FragmentInfoImpl info = new FragmentInfoImpl(composition);
            for (LayerInfoImpl layer : layers.values()) {
                // Runs once every layer has its timelines; a start time of 2 against a duration of
                // 10 gives 0.2.
                layer.setRatio(layer.getStartTime() / info.getDuration());
            }
            info.setImagesFolder(file.getAbsoluteFile().getParent());
            // optString gives an empty string when "v" is missing, and majorVersion maps that to
            // 0.
            info.setLayers(new ArrayList<>(layers.values()), majorVersion(json.optString("v")));
            listener.onLoadComplete(info);
        } catch (IOException | JSONException e) {
            listener.onLoadFailed(ERROR_LOAD, e.getMessage());
        }
    }

    /** The leading number of a version such as "5.7.0"; 0 when there is none. */
    private static int majorVersion(String version) {
        int end = 0;
        // Only leading digits count: "5.7.0" stops at the dot and gives 5, while "v5" has no
        // leading digits and gives 0.
        while (end < version.length() && Character.isDigit(version.charAt(end))) {
            end++;
        }
        return end > 0 ? Integer.parseInt(version.substring(0, end)) : 0;
    }
}
