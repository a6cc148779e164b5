package app.di.module;

import com.google.gson.f_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.y.a.a;

public final class RetrofitFactory implements Factory<a> {
    private final Provider<f_2> gsonProvider;
    private final NetworkModule module;

    public RetrofitFactory(NetworkModule module, Provider<f_2> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitFactory create(NetworkModule module, Provider<f_2> gsonProvider) {
        return new RetrofitFactory(module, gsonProvider);
    }

    /**
     * Wraps the module's provideGsonConverterFactory. The f_2 comes from gsonProvider on each
     * get(), and a null result throws NullPointerException.
     */
    public static a provideRetrofit(NetworkModule instance, f_2 gson) {
        return Preconditions.checkNotNull(instance.provideGsonConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public a get() {
        return provideRetrofit(this.module, this.gsonProvider.get());
    }
}
