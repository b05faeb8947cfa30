// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (not served here).
package com.google.firebase.remoteconfig;

import e.f.d.v.k_2;

/** Fetch settings; the obfuscated k_2 holds them. */
public class FirebaseRemoteConfigSettings extends k_2 {

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        super(minimumFetchIntervalInSeconds);
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 43200L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
