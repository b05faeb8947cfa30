// Stand-in for e.f.d.v.f_2, the obfuscated com.google.firebase.remoteconfig.FirebaseRemoteConfig
// (not served here). It serves the keys of a local properties file instead of Firebase's server.
package e.f.d.v;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import e.f.b.b.g.h_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Remote config values read from the properties file named by the system property
 * {@code remoteconfig.file} (e.g. {@code -Dremoteconfig.file=/path/remote-config.properties}).
 * A fetch reads the file; when the property is unset or the file unreadable the fetch task fails
 * and every value stays "" (so callers keep their defaults). The one instance is a
 * FirebaseRemoteConfig, so both names share the values.
 */
public class f_2 {
    /** The system property naming the properties file. */
    private static final String FILE_PROPERTY = "remoteconfig.file";

    /** Executor for the settings callable; runs it on the calling thread. */
    public final Executor b = Runnable::run;

    k_2 settings;
    private Properties fetched;
    private Properties active = new Properties();

    protected f_2() {
    }

    /** getInstance. */
    public static f_2 c() {
        return FirebaseRemoteConfig.getInstance();
    }

    /** fetchAndActivate: reads the file and activates it; the task succeeds only if it was read. */
    public synchronized h_2<Boolean> b() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return new h_2<>(false, null);
        }
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            values.load(in);
        } catch (IOException e) {
            return new h_2<>(false, null);
        }
        fetched = values;
        a();
        return new h_2<>(true, true);
    }

    /** activate: the last fetched values become the ones served. */
    public synchronized void a() {
        if (fetched != null) {
            active = fetched;
        }
    }

    /** getString: the active value of the key, "" when absent. */
    public synchronized String d(String key) {
        return active.getProperty(key, "");
    }

    public void activate() {
        a();
    }

    public String getString(String key) {
        return d(key);
    }
}
