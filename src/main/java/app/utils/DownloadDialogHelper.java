/*
 * Gathers unrelated static helpers: Fresco view loaders that pass a URI or resource straight to
 * the view, a drawable-to-bitmap renderer, and two download paths. parseTemplate works on a zip
 * already on disk and runs synchronously. download starts an asynchronous fetch whose listener
 * unzips the file and then calls back, so callback runs later, from that listener.
 */
package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.lib.utils.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.editor.font.FontCallback;
import app.editor.prefs.AppPreferencesHolder;
import app.editor.template.model.AEResource;

/**
 * Static helpers for downloaded content and the images shown from it.
 */
public class DownloadDialogHelper {

    /** Shows the image at uri (a URL, file path or file/content URI) in the view. */
    public static void loadImage(SimpleDraweeView view, String uri) {
        view.setImageURI(uri);
    }

    /** Shows a drawable resource in the view. */
    public static void setIconRes(android.widget.ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** Shows the icon at url in the view. */
    public static void setIconUrl(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    /**
     * Shows the remote thumbnail at url in the view; the view's own size lays it out, so flag,
     * width and height (the size the caller asks for) change nothing here.
     */
    public static void loadImage(SimpleDraweeView view, String url, boolean flag, int width, int height) {
        loadImage(view, url);
    }

    /**
     * Unpacks a downloaded template package beside its zip (folder named as the zip without
     * ".zip") and reads it: the package folder holds the AE template JSON (data.json, or the file
     * config.json names under "template") and an optional config.json with "name". Returns the
     * template with templatePath (the package folder) and zipFile set, or null when the package
     * has no template JSON.
     */
    public static AEResource parseTemplate(String zipPath) throws JSONException, IOException {
        File zip = new File(zipPath);
        // Strips only a trailing ".zip": "pack.zip" unpacks to "pack", and "a.zip.zip" to "a.zip".
        File dest = new File(zip.getParentFile(), zip.getName().replaceFirst("\\.zip$", ""));
        // Empties any earlier unpack first, so files from an older package can't linger beside the
        // new ones.
        FileUtils.deleteAll(dest);
        // The package folder is the path unzip returns, and config.json is looked for inside it.
        File folder = new File(FileUtils.unzip(zip, dest));
        File config = new File(folder, "config.json");
        // A missing config.json reads as an empty object, so the defaults below apply: data.json
        // as the template and the folder name as the name.
        JSONObject json = config.isFile()
                ? new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        // Only checks that the template file exists; its contents are not read here.
        if (!new File(folder, json.optString("template", "data.json")).isFile()) {
            return null;
        }
        AEResource template = new AEResource();
        // e.g. with no "name" in pack/config.json the template is named "pack".
        template.name = json.optString("name", folder.getName());
        template.templatePath = folder.getAbsolutePath();
        template.zipFile = zipPath;
        return template;
    }

    /** Draws content into a new width × height bitmap; null when there is no content or no size. */
    public static Bitmap toBitmap(Drawable content, int width, int height) {
        // A zero or negative size would make createBitmap throw, so it returns null before that.
        if (content == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // setBounds changes the drawable's own bounds, which stay at this size after the call.
        content.setBounds(0, 0, width, height);
        content.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Downloads the resource pack at url (name, version) into targetDir, unpacks it there and then
     * tells callback. Type 1 is the font icon pack, whose version is then kept under
     * "ttf_icon_version" in the SDK preferences.
     */
    public static void download(int type, Context context, String name, String url, String version,
                                String targetDir, FontCallback callback) {
        // The zip is placed in targetDir, next to what it unpacks to, and named after name.
        final String zipPath = new File(targetDir, name + ".zip").getAbsolutePath();
        // url.hashCode() serves as the download id handed to DownLoadUtils.
        new DownLoadUtils(context, url.hashCode(), url, zipPath).DownFile(new IDownFileListener() {
            @Override
            public void Finished(long id, String localPath) {
                try {
                    // Unzips the path the downloader reports rather than zipPath.
                    FileUtils.unzip(localPath, targetDir);
                } catch (IOException e) {
                    // After an unzip failure nothing is saved and callback is not told.
                    return;
                }
                // The version is stored only after a successful unzip, and only for type 1 with
                // the preferences loaded.
                if (type == 1 && AppPreferencesHolder.preferences != null) {
                    AppPreferencesHolder.preferences.edit().putString("ttf_icon_version", version).apply();
                }
                // Runs from the download listener, after the unzip and the version save.
                callback.onUpdate();
            }

            // Cancel and progress events are ignored, so a cancelled download never reaches
            // callback.
            @Override
            public void Canceled(long id) {
            }

            @Override
            public void onProgress(long id, int progress) {
            }
        });
    }
}
