package app.editor.util;

// shell: filled by Making a video from a template, part 1: AEDetailActivity, template download, media pickers, text image, scene order

/** The app's shared dialogs. */
public class DialogUtils {

    /** Closes the shared loading dialog (none is shown yet). */
    public static void dismissLoading() {
    }
}
