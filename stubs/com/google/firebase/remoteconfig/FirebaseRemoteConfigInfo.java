// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo (firebase-config, not served
// by Maven Central): what FirebaseRemoteConfig.getInfo() reports.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    /** Time of the last successful fetch in milliseconds since the epoch, or -1 if none has happened. */
    long getFetchTimeMillis();
}
