/*
 * Supplies an RxJava2CallAdapterFactory from NetworkModule.provideRxJavaCallAdapterFactory, which
 * takes no arguments, so this factory holds only the module and get() calls the module once per
 * request without caching.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RxCallAdapterFactory implements Factory<RxJava2CallAdapterFactory> {
    private final NetworkModule module;

    public RxCallAdapterFactory(NetworkModule module) {
        this.module = module;
    }

    public static RxCallAdapterFactory create(NetworkModule module) {
        return new RxCallAdapterFactory(module);
    }

    public static RxJava2CallAdapterFactory provideCallAdapter(NetworkModule instance) {
        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RxJava2CallAdapterFactory get() {
        return provideCallAdapter(this.module);
    }
}
