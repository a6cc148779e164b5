/*
 * Supplies AppConfiguration by having RemoteConfigModule.provideRemoteConfigRepository combine a
 * FirebaseRemoteConfig with a FirebaseAnalyticsWrapper. The factory holds the module and one
 * provider for each input. get() resolves both providers and then calls the static
 * provideRemoteSettings, which rejects a null result.
 */
package app.di.settings;

import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.config.AppConfiguration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RemoteSettingsFactory implements Factory<AppConfiguration> {
    private final RemoteConfigModule module;
    private final Provider<FirebaseRemoteConfig> remoteConfig;
    private final Provider<FirebaseAnalyticsWrapper> analyticsTracker;

    public RemoteSettingsFactory(RemoteConfigModule module,
                                 Provider<FirebaseRemoteConfig> remoteConfig,
                                 Provider<FirebaseAnalyticsWrapper> analyticsTracker) {
        this.module = module;
        this.remoteConfig = remoteConfig;
        this.analyticsTracker = analyticsTracker;
    }

    public static RemoteSettingsFactory create(RemoteConfigModule module,
                                               Provider<FirebaseRemoteConfig> remoteConfig,
                                               Provider<FirebaseAnalyticsWrapper> analyticsTracker) {
        return new RemoteSettingsFactory(module, remoteConfig, analyticsTracker);
    }

    public static AppConfiguration provideRemoteSettings(RemoteConfigModule instance,
                                                         FirebaseRemoteConfig remoteConfig,
                                                         FirebaseAnalyticsWrapper analyticsTracker) {
        // The module's return value is checked, not its inputs, so a null here throws
        // NullPointerException with this message instead of handing null to injection sites.
        return Preconditions.checkNotNull(instance.provideRemoteConfigRepository(remoteConfig, analyticsTracker), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppConfiguration get() {
        // Both inputs are fetched before the module is called, so an exception from either
        // provider comes out here before any AppConfiguration is made.
        return provideRemoteSettings(module, remoteConfig.get(), analyticsTracker.get());
    }
}
