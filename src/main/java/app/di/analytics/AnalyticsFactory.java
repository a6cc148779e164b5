/*
 * Builds a RemoteConfigRepositoryImpl by taking a FirebaseRemoteConfig and a
 * FirebaseAnalyticsWrapper from their providers and passing them to the constructor. The
 * constructor and create only store the two providers, and neither provider is called until get().
 * Callers that already hold both objects can use the static provideAnalytics to build the
 * repository without the factory. There is no null check, because a constructor call cannot return
 * null.
 */
package app.di.analytics;

import app.analytics.firebase.FirebaseAnalyticsWrapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyticsFactory implements Factory<RemoteConfigRepositoryImpl> {
    /**
     * Both providers are read once on each get(), and the factory keeps no repository of its own.
     */
    private final Provider<FirebaseRemoteConfig> remoteConfig;
    private final Provider<FirebaseAnalyticsWrapper> analyticsTracker;

    public AnalyticsFactory(Provider<FirebaseRemoteConfig> remoteConfig,
                            Provider<FirebaseAnalyticsWrapper> analyticsTracker) {
        this.remoteConfig = remoteConfig;
        this.analyticsTracker = analyticsTracker;
    }

    public static AnalyticsFactory create(Provider<FirebaseRemoteConfig> remoteConfig,
                                          Provider<FirebaseAnalyticsWrapper> analyticsTracker) {
        return new AnalyticsFactory(remoteConfig, analyticsTracker);
    }

    public static RemoteConfigRepositoryImpl provideAnalytics(FirebaseRemoteConfig remoteConfig,
                                                       FirebaseAnalyticsWrapper analyticsTracker) {
        // Each call builds a separate repository. The repositories share the same FirebaseRemoteConfig and tracker
        // only when the providers return the same objects.
        return new RemoteConfigRepositoryImpl(remoteConfig, analyticsTracker);
    }

    @Override
    public RemoteConfigRepositoryImpl get() {
        // Java evaluates arguments from left to right, so remoteConfig is resolved before
        // analyticsTracker.
        return provideAnalytics(remoteConfig.get(), analyticsTracker.get());
    }
}
