package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.adapter.rxjava2.g_2;

/**
 * Needs only the module. Each get() calls provideRxJavaCallAdapterFactory again and throws
 * NullPointerException if it returns null.
 */
public final class RxCallAdapterFactory implements Factory<g_2> {
    private final NetworkModule module;

    public RxCallAdapterFactory(NetworkModule module) {
        this.module = module;
    }

    public static RxCallAdapterFactory create(NetworkModule module) {
        return new RxCallAdapterFactory(module);
    }

    public static g_2 provideCallAdapter(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.provideRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public g_2 get() {
        return provideCallAdapter(this.module);
    }
}
