// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (not served here).
package com.google.firebase.remoteconfig;

/** Fetch settings. */
public class FirebaseRemoteConfigSettings {
    /** Kept for fidelity; the local properties file is read on every fetch regardless. */
    final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 43200L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // Accepts a negative number of seconds, unlike Firebase, which throws
            // IllegalArgumentException for it.
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
