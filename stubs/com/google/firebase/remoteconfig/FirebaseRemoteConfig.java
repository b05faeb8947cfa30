// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (not served here): values come
// from the local properties file named by the system property "remoteconfig.file" (see e.f.d.v.f_2,
// which holds the implementation).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import e.f.d.v.e_2;
import e.f.d.v.f_2;

public class FirebaseRemoteConfig extends f_2 {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return e.f.b.b.b.k.f_2.b(b, new e_2(this, settings));
    }

    /** Reads and activates the file; fails when there is none (see f_2). */
    public Task<Boolean> fetchAndActivate() {
        return b();
    }
}
