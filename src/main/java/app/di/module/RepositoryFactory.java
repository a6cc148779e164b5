/*
 * Supplies a ConnectApi by giving NetworkModule.provideConnectApi the ConnectRetrofitService from
 * serviceProvider; get() resolves that service each time, and provideRepository makes the module
 * call without caching its result.
 */
package app.di.module;

import app.network.api.ConnectApi;
import app.network.api.ConnectRetrofitService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<ConnectApi> {
    private final NetworkModule module;
    private final Provider<ConnectRetrofitService> serviceProvider;

    public RepositoryFactory(NetworkModule module, Provider<ConnectRetrofitService> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    public static RepositoryFactory create(NetworkModule module, Provider<ConnectRetrofitService> serviceProvider) {
        return new RepositoryFactory(module, serviceProvider);
    }

    public static ConnectApi provideRepository(NetworkModule instance, ConnectRetrofitService service) {
        // checkNotNull makes a null ConnectApi from the module fail here with a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideConnectApi(service), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectApi get() {
        return provideRepository(this.module, this.serviceProvider.get());
    }
}
