// Stand-in for e.f.d.v.e_2, the obfuscated Callable behind FirebaseRemoteConfig.setConfigSettingsAsync
// (not served here).
package e.f.d.v;

import java.util.concurrent.Callable;

/** Applies the settings to the config when called. */
public class e_2 implements Callable<Void> {
    private final f_2 config;
    private final k_2 settings;

    public e_2(f_2 config, k_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.settings = settings;
        return null;
    }
}
