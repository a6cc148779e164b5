package app.di.settings;

import app.core.di.FeatureToggle;
import com.google.firebase.remoteconfig.f_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds f_2 from the FeatureToggle. Every get() calls the module again, so this class holds no
 * f_2 between calls.
 */
public final class RemoteConfigFactory implements Factory<f_2> {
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

    public static f_2 provideRemoteConfig(RemoteConfigModule instance,
                                                       FeatureToggle configSource) {
        // If the module returns null, this throws NullPointerException instead of injecting the
        // null.
        return Preconditions.checkNotNull(instance.provideRemoteConfig(configSource), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public f_2 get() {
        return provideRemoteConfig(module, configSource.get());
    }
}
