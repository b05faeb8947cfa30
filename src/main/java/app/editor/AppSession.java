package app.editor;

import android.content.Context;

import com.alvaza.AlvaZa;
import com.alvaza.exception.InitializeException;
import com.alvaza.utils.Log;

import app.editor.callback.MessageListener;
import app.editor.prefs.AppPreferencesHolder;

/**
 * The video SDK's entry point for the app: starts the SDK once at app start and holds the editor
 * configurations (export, UI, camera) that the home screen stores and the editor screens read.
 * The home screen calls it as b2, some screens as AppConfig.
 */
public class AppSession {
    /** Whether the SDK logs for debugging; set before initialize. */
    public static boolean debugMode;
    /** Receives the SDK's requests to the app (open a dialog, open an album). */
    public static MessageListener listener;
    /** The stored configurations; null until initialize has run. */
    public static ConfigPreferences instance;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Opens the SDK's preferences, loads the stored configurations and starts the SDK with the
     * working folder and the app key as given. b2.a tells whether the SDK started.
     */
    public static void initialize(Context context, String storagePath, String appKey, String appSecret,
                                  MessageListener listener) {
        AppSession.listener = listener;
        AppPreferencesHolder.preferences = context.getSharedPreferences("sdk_configuration", Context.MODE_PRIVATE);
        instance = new ConfigPreferences();
        try {
            AlvaZa.initialize(context, storagePath, appKey, appSecret, debugMode);
        } catch (InitializeException e) {
            Log.e("AppSession", "initialize failed: " + e.getMessage());
        }
        b2.a = AlvaZa.isInitialized();
    }

    // shell: filled by Saved videos and the small screens (openTrimmer, isPremium, openMedia)
    public static void openTrimmer(Context context, int mode) {
        throw new UnsupportedOperationException("shell: Saved videos and the small screens");
    }

    public static boolean isPremium(Context context) {
        throw new UnsupportedOperationException("shell: Saved videos and the small screens");
    }

    public static void openMedia(Context context, String path) {
        throw new UnsupportedOperationException("shell: Saved videos and the small screens");
    }

    /** The stored configurations, or null before initialize. */
    public static ConfigPreferences getInstance() {
        return instance;
    }
}
