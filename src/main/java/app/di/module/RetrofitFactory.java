/*
 * Supplies a GsonConverterFactory, the converter type that ApiServiceFactory and ServiceFactory
 * take, built by NetworkModule.provideGsonConverterFactory from a Gson. get() pulls the Gson and
 * calls provideRetrofit, keeping nothing between calls.
 */
package app.di.module;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory<GsonConverterFactory> {
    /**
     * Asked once per get(), so the module receives whatever Gson this provider returns on that
     * call.
     */
    private final Provider<Gson> gsonProvider;
    private final NetworkModule module;

    public RetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider) {
        return new RetrofitFactory(module, gsonProvider);
    }

    /**
     * Wraps the module's provideGsonConverterFactory. The Gson comes from gsonProvider on each
     * get(), and a null result throws NullPointerException.
     */
    public static GsonConverterFactory provideRetrofit(NetworkModule instance, Gson gson) {
        return Preconditions.checkNotNull(instance.provideGsonConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GsonConverterFactory get() {
        return provideRetrofit(this.module, this.gsonProvider.get());
    }
}
