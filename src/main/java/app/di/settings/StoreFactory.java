/*
 * Exposes the ConfigurationRepositoryImpl from its provider under the ConfigurationRepository
 * interface. get() fetches the implementation and passes it through provideStore. provideStore
 * calls the module binding and returns the same instance it was given, not the module's result.
 */
package app.di.settings;

import app.config.remote.ConfigurationRepository;
import app.config.remote.ConfigurationRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StoreFactory implements Factory<ConfigurationRepository> {
    private final RemoteConfigModule module;
    private final Provider<ConfigurationRepositoryImpl> storeSource;

    public StoreFactory(RemoteConfigModule module,
                        Provider<ConfigurationRepositoryImpl> storeSource) {
        this.module = module;
        this.storeSource = storeSource;
    }

    public static StoreFactory create(RemoteConfigModule module,
                                      Provider<ConfigurationRepositoryImpl> storeSource) {
        return new StoreFactory(module, storeSource);
    }

    public static ConfigurationRepository provideStore(RemoteConfigModule instance,
                                                       ConfigurationRepositoryImpl storeSource) {
        // The module binding hands back the given implementation itself.
        instance.provideBackendConfiguration(storeSource);
        // The check applies to the incoming implementation itself, so a null from storeSource
        // throws NullPointerException here instead of being handed out.
        return Preconditions.checkNotNull(storeSource, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConfigurationRepository get() {
        // A new implementation is requested from storeSource on every call, and this factory
        // caches nothing.
        return provideStore(module, storeSource.get());
    }
}
