/*
 * Static holder for shared editor texts, the main player's size and a parser for style-package
 * config files. The fields are plain statics that other screens write and read.
 */
package app.editor.util;

import app.editor.model.Timeline;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Shared editor values: default texts in the chosen language (set by every BaseActivity when it is created) and the main editor's player size. */
public class MediaConstants {
    /** Log tag of the timeline thumbnail. */
    public static String TAG = "MediaConstants";

    /** How a timeline's thumbnail frames play: once, or cycling while shown. */
    public enum LoopMode { ONCE, CYCLE }

    /** The text a new subtitle starts with. */
    public static String subtitleDefaultText;
    /** The texts of the quik (Lottie) templates. */
    public static String quikLottieText;
    public static String quikLottie1Text;
    public static String quikLottie2Text;
    /** The main editor's player container size, px (0 before its layout). */
    public static double videoWidth;
    public static double videoHeight;

    /**
     * Reads a downloaded style package's config.json into item: "font" (a file beside it) becomes
     * fontPath, "editable" and "delay" (ms, 0 for none) the text and delay settings.
     */
    public static void parseConfig(File config, Timeline item) throws IOException {
        try {
            // Reads the whole file as UTF-8. A read failure raises IOException directly and bad
            // JSON is wrapped into one, so callers handle a single exception type.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath()), "UTF-8"));
            String font = json.optString("font", "");
            // A missing or empty "font" leaves fontPath as it was; "font":"title.ttf" beside
            // /x/pkg/config.json gives /x/pkg/title.ttf.
            if (!font.isEmpty()) {
                item.fontPath = new File(config.getParentFile(), font).getAbsolutePath();
            }
            // editable is false when the key is absent, so a package without it is treated as not
            // editable.
            item.editable = json.optBoolean("editable", false);
            item.delayMillis = json.optLong("delay", 0);
            // Enabled only for a positive delay: "delay":500 turns it on, while 0, a negative
            // value or no key leaves it off.
            item.delayEnabled = item.delayMillis > 0;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
