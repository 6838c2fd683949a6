// Stand-in for Firebase Remote Config (not served): settings are kept and not used.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        /** setMinimumFetchIntervalInSeconds(seconds) */
        public Builder d(long seconds) {
            // The interval is dropped.
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
