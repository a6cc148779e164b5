/*
 * Supplies FirebaseRemoteConfig by taking a FeatureToggle from its provider and passing it to
 * RemoteConfigModule.provideRemoteConfig. The module and provider are fixed at construction. get()
 * forwards to the static provideRemoteConfig, which callers that already hold a module and a
 * toggle can also use directly.
 */
package app.di.settings;

import app.core.di.FeatureToggle;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds FirebaseRemoteConfig from the FeatureToggle. Every get() calls the module again, so this class holds no
 * FirebaseRemoteConfig between calls.
 */
public final class RemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
    private final RemoteConfigModule module;
    private final Provider<FeatureToggle> configSource;

    public RemoteConfigFactory(RemoteConfigModule module,
                               Provider<FeatureToggle> configSource) {
        this.module = module;
        this.configSource = configSource;
    }

    public static RemoteConfigFactory create(RemoteConfigModule module,
                                             Provider<FeatureToggle> configSource) {
        return new RemoteConfigFactory(module, configSource);
    }

    public static FirebaseRemoteConfig provideRemoteConfig(RemoteConfigModule instance,
                                                       FeatureToggle configSource) {
        // A null from the module becomes a NullPointerException with this message, so consumers of
        // this binding never receive null.
        return Preconditions.checkNotNull(instance.provideRemoteConfig(configSource), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FirebaseRemoteConfig get() {
        // The toggle is requested on every call, so the FeatureToggle provider decides whether the
        // same toggle is reused.
        return provideRemoteConfig(module, configSource.get());
    }
}
