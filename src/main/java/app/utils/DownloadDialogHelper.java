package app.utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Static helpers for downloaded content and the images shown from it.
 */
public class DownloadDialogHelper {

    /** Shows the image at uri (a URL, file path or file/content URI) in the view. */
    public static void loadImage(SimpleDraweeView view, String uri) {
        view.setImageURI(uri);
    }

    /**
     * Shows the remote thumbnail at url in the view; the view's own size lays it out, so flag,
     * width and height (the size the caller asks for) change nothing here.
     */
    public static void loadImage(SimpleDraweeView view, String url, boolean flag, int width, int height) {
        loadImage(view, url);
    }
}
