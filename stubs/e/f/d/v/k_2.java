// Stand-in for e.f.d.v.k_2, the obfuscated com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
// (not served here).
package e.f.d.v;

public class k_2 {
    /** Kept for fidelity; the local properties file is read on every fetch regardless. */
    final long minimumFetchIntervalInSeconds;

    protected k_2(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    /** Builder. */
    public static class b_2 {
        private long minimumFetchIntervalInSeconds = 43200L;

        /** setMinimumFetchIntervalInSeconds. */
        public b_2 b(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        /** build. */
        public k_2 a() {
            return new k_2(minimumFetchIntervalInSeconds);
        }
    }
}
