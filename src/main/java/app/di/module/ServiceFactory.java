/*
 * Supplies a ConnectRetrofitService by passing an OkHttpClient, a GsonConverterFactory, an
 * RxJava2CallAdapterFactory and a ServerUrlSettings to
 * NetworkModule.provideConnectRetrofitService. It takes the same four dependency types, in the
 * same order, as ApiServiceFactory, but it calls a different module method and yields a
 * ConnectRetrofitService. get() resolves the four providers on every call and delegates to the
 * static provideService; nothing is cached.
 */
package app.di.module;

import app.config.ServerUrlSettings;
import app.network.api.ConnectRetrofitService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import javax.inject.Provider;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceFactory implements Factory<ConnectRetrofitService> {
    private final Provider<RxJava2CallAdapterFactory> adapterProvider;
    /**
     * Supplies the ServerUrlSettings that is given to the module as its last argument.
     */
    private final Provider<ServerUrlSettings> apiProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GsonConverterFactory> converterProvider;
    private final NetworkModule module;

    public ServiceFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> converterProvider, Provider<RxJava2CallAdapterFactory> adapterProvider, Provider<ServerUrlSettings> apiProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.converterProvider = converterProvider;
        this.adapterProvider = adapterProvider;
        this.apiProvider = apiProvider;
    }

    public static ServiceFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> converterProvider, Provider<RxJava2CallAdapterFactory> adapterProvider, Provider<ServerUrlSettings> apiProvider) {
        return new ServiceFactory(module, clientProvider, converterProvider, adapterProvider, apiProvider);
    }

    public static ConnectRetrofitService provideService(NetworkModule instance, OkHttpClient client, GsonConverterFactory converter, RxJava2CallAdapterFactory adapter, ServerUrlSettings api) {
        // A null service from the module is rejected with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(instance.provideConnectRetrofitService(client, converter, adapter, api), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectRetrofitService get() {
        // Providers are resolved left to right, matching the module method's parameter order.
        return provideService(this.module, this.clientProvider.get(), this.converterProvider.get(), this.adapterProvider.get(), this.apiProvider.get());
    }
}
