/*
 * Supplies the OauthLauncher by reading the configuration from its provider and handing it to the
 * AuthFlowFactory, whose createOauthLauncher decides how the launcher is built.
 */
package app.di.repository;

import app.di.settings2.OauthLauncher;
import app.config.remote.ConfigurationRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<OauthLauncher> {
    private final AuthFlowFactory module;
    private final Provider<ConfigurationRepository> configProvider;

    public RepositoryFactory(AuthFlowFactory module, Provider<ConfigurationRepository> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static RepositoryFactory create(AuthFlowFactory module, Provider<ConfigurationRepository> configProvider) {
        return new RepositoryFactory(module, configProvider);
    }

    /**
     * A null launcher from the module throws NullPointerException; nothing is cached, so each call
     * asks the module for a new launcher.
     */
    public static OauthLauncher providesOauthLauncher(AuthFlowFactory module, ConfigurationRepository conf) {
        OauthLauncher launcher = module.createOauthLauncher(conf);
        Preconditions.checkNotNull(launcher, "Cannot return null from a non-@Nullable @Provides method");
        return launcher;
    }

    @Override
    public OauthLauncher get() {
        return providesOauthLauncher(module, configProvider.get());
    }
}
