// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (not served here). It serves
// the keys of a local properties file instead of Firebase's server.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Remote config values read from the properties file named by the system property
 * {@code remoteconfig.file} (e.g. {@code -Dremoteconfig.file=/path/remote-config.properties}).
 * A fetch reads the file; when the property is unset or the file unreadable the fetch task fails
 * and every value stays "" (so callers keep their defaults).
 */
public class FirebaseRemoteConfig {
    /** The system property naming the properties file. */
    private static final String FILE_PROPERTY = "remoteconfig.file";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    /** Executor for the settings callable; runs it on the calling thread. */
    private final Executor executor = Runnable::run;

    FirebaseRemoteConfigSettings settings;
    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Applies the settings on the executor. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            this.settings = settings;
            return null;
        });
    }

    /** Reads the file and activates it; the task succeeds only if it was read. */
    public synchronized Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return Tasks.forException(new IOException("no " + FILE_PROPERTY + " set"));
        }
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            values.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = values;
        activate();
        // Gives true in a task that is already complete, unlike Firebase, which completes later
        // and gives false when the fetched values were already active.
        return Tasks.forResult(true);
    }

    /** The last fetched values become the ones served. */
    public synchronized void activate() {
        if (fetched != null) {
            active = fetched;
        }
    }

    /** The active value of the key, "" when absent. */
    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }
}
