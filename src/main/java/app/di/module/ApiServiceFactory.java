/*
 * Supplies a PassengerRetrofitService by pulling an OkHttpClient, a GsonConverterFactory, an
 * RxJava2CallAdapterFactory and a ServerUrlSettings from their providers and handing them to
 * NetworkModule.providePassengerRetrofitService. The static create builds the factory, and the
 * static provideApiService makes the module call, so get() only pulls the providers before that
 * call. No instance is kept, so each get() asks all four providers again and calls the module
 * again.
 */
package app.di.module;

import app.config.ServerUrlSettings;
import app.network.passenger.PassengerRetrofitService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import javax.inject.Provider;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiServiceFactory implements Factory<PassengerRetrofitService> {
    private final Provider<RxJava2CallAdapterFactory> adapterProvider;
    /**
     * Named cacheProvider, but it supplies the ServerUrlSettings that is passed as the module
     * method's last argument.
     */
    private final Provider<ServerUrlSettings> cacheProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GsonConverterFactory> converterProvider;
    private final NetworkModule module;

    public ApiServiceFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> converterProvider, Provider<RxJava2CallAdapterFactory> adapterProvider, Provider<ServerUrlSettings> cacheProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.converterProvider = converterProvider;
        this.adapterProvider = adapterProvider;
        this.cacheProvider = cacheProvider;
    }

    public static ApiServiceFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> converterProvider, Provider<RxJava2CallAdapterFactory> adapterProvider, Provider<ServerUrlSettings> cacheProvider) {
        return new ApiServiceFactory(module, clientProvider, converterProvider, adapterProvider, cacheProvider);
    }

    public static PassengerRetrofitService provideApiService(NetworkModule instance, OkHttpClient client, GsonConverterFactory converter, RxJava2CallAdapterFactory adapter, ServerUrlSettings cache) {
        // A null from the module becomes a NullPointerException carrying this message instead of
        // being returned to the caller.
        return Preconditions.checkNotNull(instance.providePassengerRetrofitService(client, converter, adapter, cache), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PassengerRetrofitService get() {
        // The four providers are called left to right, which matches the module method's parameter
        // order.
        return provideApiService(this.module, this.clientProvider.get(), this.converterProvider.get(), this.adapterProvider.get(), this.cacheProvider.get());
    }
}
