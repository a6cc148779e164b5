/*
 * Hands the module the ConfigStrings, AppVersion, InstallationId, UserAccountPersister and
 * FeatureToggle that it uses to assemble the OkHttpClient. get() resolves them, and the static
 * provideHttpClient makes the module call, so a caller that already holds the five values can call
 * provideHttpClient directly.
 */
package app.di.module;

import app.config.ConfigStrings;
import app.core.di.FeatureToggle;
import app.core.di.InstallationId;
import app.core.storage.AppVersion;
import app.di.settings2.UserAccountPersister;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import javax.inject.Provider;

/**
 * Builds an OkHttpClient from five dependencies through the module's provideOkHttpClient. Nothing is cached,
 * so every get() pulls all five providers and calls the module again.
 */
public final class HttpClientFactory implements Factory<OkHttpClient> {
    /**
     * Field names do not match their types: authProvider holds the AppVersion, locationProvider
     * the InstallationId, loggingProvider the UserAccountPersister, configProvider the
     * FeatureToggle and cacheProvider the ConfigStrings.
     */
    private final Provider<AppVersion> authProvider;
    private final Provider<ConfigStrings> cacheProvider;
    private final Provider<FeatureToggle> configProvider;
    private final Provider<InstallationId> locationProvider;
    private final Provider<UserAccountPersister> loggingProvider;
    private final NetworkModule module;

    /**
     * Parameter order differs from field declaration order, and create shares it, so callers must
     * pass ConfigStrings, AppVersion, InstallationId, UserAccountPersister and FeatureToggle in
     * exactly that order after the module.
     */
    public HttpClientFactory(NetworkModule module, Provider<ConfigStrings> cacheProvider, Provider<AppVersion> authProvider, Provider<InstallationId> locationProvider, Provider<UserAccountPersister> loggingProvider, Provider<FeatureToggle> configProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
        this.authProvider = authProvider;
        this.locationProvider = locationProvider;
        this.loggingProvider = loggingProvider;
        this.configProvider = configProvider;
    }

    public static HttpClientFactory create(NetworkModule module, Provider<ConfigStrings> cacheProvider, Provider<AppVersion> authProvider, Provider<InstallationId> locationProvider, Provider<UserAccountPersister> loggingProvider, Provider<FeatureToggle> configProvider) {
        return new HttpClientFactory(module, cacheProvider, authProvider, locationProvider, loggingProvider, configProvider);
    }

    public static OkHttpClient provideHttpClient(NetworkModule instance, ConfigStrings cache, AppVersion auth, InstallationId location, UserAccountPersister logging, FeatureToggle config) {
        // A null client from the module raises NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideOkHttpClient(cache, auth, location, logging, config), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        return provideHttpClient(this.module, this.cacheProvider.get(), this.authProvider.get(), this.locationProvider.get(), this.loggingProvider.get(), this.configProvider.get());
    }
}
