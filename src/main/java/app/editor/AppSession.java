/*
 * Holds process-wide static state: the listener, the ConfigPreferences built by initialize, and
 * the pending trimHost. initialize sets things up in a fixed order: it wires the listener, sets
 * the PathUtils storage root and opens the "sdk_configuration" preferences before it builds
 * ConfigPreferences and starts the SDK. openTrimmer and openMedia make outgoing calls: the first
 * hands a mode once to the waiting clip list, and the second launches the player screen.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvaza.AlvaZa;
import com.alvaza.exception.InitializeException;
import com.alvaza.utils.Log;
import com.dordavia.EditPreviewActivity;
import com.dordavia.VideoPreviewActivity;

import app.editor.callback.MessageListener;
import app.editor.prefs.AppPreferencesHolder;
import app.editor.util.PathUtils;
import app.store.StoreBilling;

/**
 * The video SDK's entry point for the app: starts the SDK once at app start and holds the editor
 * configurations (export, UI, camera) that the home screen stores and the editor screens read.
 * The home screen calls it as SdkEntry, some screens as AppConfig.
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
     * working folder and the app key as given. SdkEntry.sdkStarted tells whether the SDK started.
     */
    public static void initialize(Context context, String storagePath, String appKey, String appSecret,
                                  MessageListener listener) {
        AppSession.listener = listener;
        // The SDK's requests reach the app through ExportNotifier.
        ExportNotifier.getInstance().callback = listener;
        PathUtils.initialize(storagePath);
        AppPreferencesHolder.preferences = context.getSharedPreferences("sdk_configuration", Context.MODE_PRIVATE);
        // This is built after the preferences holder is assigned, and getInstance returns null
        // until it has run.
        instance = new ConfigPreferences();
        try {
            // A failed SDK start is only logged, and the listener, paths and configurations stay
            // set. sdkStarted takes its value from isInitialized afterwards.
            AlvaZa.initialize(context, storagePath, appKey, appSecret, debugMode);
        } catch (InitializeException e) {
            Log.e("AppSession", "initialize failed: " + e.getMessage());
        }
        SdkEntry.sdkStarted = AlvaZa.isInitialized();
    }

    /** The clip list that asked for the trim dialog; the trim screen opens on its clip. */
    public static EditPreviewActivity trimHost;

    /**
     * Hands the mode chosen in the SDK's trim dialog (DialogActivity: 0 free trim, 1 trim by time)
     * to the trim screen of the clip that asked.
     */
    public static void openTrimmer(Context context, int mode) {
        if (trimHost != null) {
            trimHost.openTrimmer(mode);
            // trimHost is cleared after one use, so a later call without a new host does nothing.
            trimHost = null;
        }
    }

    /** Whether the user bought the premium product; asks the app store's billing. */
    public static boolean isPremium(Context context) {
        // The answer is read from StoreBilling for the product id "premium" on every call; nothing
        // is cached here.
        return StoreBilling.isPurchased(context, "premium");
    }

    /** Opens the saved video at path in the player screen (VideoPreviewActivity). */
    public static void openMedia(Context context, String path) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("action_path", path);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The stored configurations, or null before initialize. */
    public static ConfigPreferences getInstance() {
        return instance;
    }
}
