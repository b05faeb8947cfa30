/*
 * Builds every file path the app uses from a few static folders. initialize must run before the
 * work-folder methods: until then the folders are null, and new File(null, name) yields a path
 * relative to the working directory. Saved videos go to the public Downloads folder, which is made
 * on every call. Work files go under tempDir. File names come from the caller, a fixed timestamp
 * pattern or the current time in ms.
 */
package app.editor.util;

import android.content.Context;
import android.os.Environment;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's one path helper (app.editor.utils.PathUtils and app.utils.PathUtils are this class
 * under other names). Work folders live under the SDK storage folder given to initialize; saved
 * videos go to the app's folder in the public Downloads directory, which My Creation lists.
 */
public class PathUtils {
    /** Downloaded AE template zips. */
    public static String aeDirectory;
    /** Downloaded fonts (icons under fontDir/icon). */
    public static String fontDir;
    /** Downloaded filter lookups. */
    public static String filterDir;
    /** Downloaded effect packages and their unpacked folders. */
    public static String downloadDir;
    /** Unpacked caption packages. */
    public static String captionDir;
    /** Unpacked sticker packages. */
    public static String stickerDir;
    /** Temporary and generated files. */
    public static String tempDir;

    /** Sets the work folders under root (the SDK storage folder) and makes them. */
    public static void initialize(String root) {
        aeDirectory = makeDir(root, "ae");
        fontDir = makeDir(root, "font");
        filterDir = makeDir(root, "filter");
        downloadDir = makeDir(root, "download");
        captionDir = makeDir(root, "caption");
        stickerDir = makeDir(root, "sticker");
        tempDir = makeDir(root, "temp");
    }

    private static String makeDir(String root, String name) {
        // mkdirs's result is ignored: an existing folder and a failed create both return the path,
        // so any failure only shows when something is written there later.
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The folder saved videos go to: Downloads/&lt;app name&gt;, made when missing. */
    public static String getOutputPath(Context context) {
        // The folder is named by the app_name string, so it follows the app's label in the current
        // language.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.getString(R.string.app_name));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A new .mp4 path in the output folder: &lt;outputName or "VID"&gt;_&lt;date_time&gt;.mp4. */
    public static String buildExportPath(String outputName, Context context) {
        // A null or empty outputName falls back to "VID": "clip" gives
        // clip_<yyyyMMdd_HHmmss_SSS>.mp4, so exports with one name differ only by their
        // millisecond stamp.
        String name = outputName == null || outputName.isEmpty() ? "VID" : outputName;
        return new File(getOutputPath(context), name + "_" + timestamp() + ".mp4").getAbsolutePath();
    }

    /** The work file &lt;tempDir&gt;/&lt;name&gt;.&lt;ext&gt; (a fixed name: the same name gives the same path). */
    public static String getFilePath(String name, String ext) {
        // Unlike buildExportPath, a given name is used as it is, so the same name always maps to
        // the same file; only a null or empty name gets a timestamp.
        return new File(tempDir, (name == null || name.isEmpty() ? timestamp() : name) + "." + ext).getAbsolutePath();
    }

    /** Same as getFilePath. */
    public static String buildFilePath(String name, String ext) {
        return getFilePath(name, ext);
    }

    /** Same as getFilePath. */
    public static String buildPath(String name, String ext) {
        return getFilePath(name, ext);
    }

    /** A new temporary file path &lt;tempDir&gt;/&lt;prefix&gt;&lt;millis&gt;.&lt;ext&gt;. */
    public static String getTempPath(String prefix, String ext) {
        // Uniqueness rests on the millisecond clock alone: two calls with the same prefix and ext
        // in one millisecond return the same path.
        return new File(tempDir, prefix + System.currentTimeMillis() + "." + ext).getAbsolutePath();
    }

    /** Same as getTempPath. */
    public static String createTempPath(String prefix, String ext) {
        return getTempPath(prefix, ext);
    }

    /** Same as getTempPath. */
    public static String createTempFilePath(String prefix, String ext) {
        return getTempPath(prefix, ext);
    }

    /** The local file of a downloaded font, named by the MD5 of its URL. */
    public static String getFontPath(String md5Name) {
        // No extension is added; the name is used exactly as given.
        return new File(fontDir, md5Name).getAbsolutePath();
    }

    private static String timestamp() {
        // Locale.US keeps the stamp in ASCII digits whatever the device language, and a new
        // formatter per call means none is shared between threads.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** Marks the play button as showing pause (playback running): its description says "Pause". */
    public static void updatePlayButton(android.app.Activity activity, android.widget.ImageView button) {
        // Only the content description changes; the button's image is left as it is.
        button.setContentDescription(activity.getString(R.string.ae_preview_pause));
    }
}
