package app.editor;

import android.content.Context;

import com.alvaza.exception.InvalidArgumentException;

import java.util.ArrayList;

/**
 * AppSession under the name the home screen uses.
 */
public class b2 extends AppSession {
    /** True once the SDK has started. */
    public static boolean a;

    /** True when the editor cannot be opened now because the SDK has not started. */
    public static boolean a(b.k.a.d_2 activity) {
        return !a;
    }

    /** The stored configurations, or null before the SDK was initialised. */
    public static ConfigPreferences d() {
        return getInstance();
    }

    /** Opens the editor on the picked media with the background music, for result requestCode. */
    // shell: filled by The project editor
    public static void b(Context context, ArrayList<String> mediaPaths, String musicPath, int requestCode)
            throws InvalidArgumentException {
        throw new UnsupportedOperationException("shell: The project editor");
    }
}
