package app.location.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies l.a.a.a.a from provideReactiveLocationProvider with no inputs. Nothing is kept between
 * get() calls.
 */
public final class LocationClientFactory implements Factory<l.a.a.a.a> {
    private final LocationModule module;

    public LocationClientFactory(LocationModule module) {
        this.module = module;
    }

    public static LocationClientFactory create(LocationModule module) {
        return new LocationClientFactory(module);
    }

    public static l.a.a.a.a provideLocationClient(LocationModule instance) {
        // A null from the module throws NullPointerException here.
        return Preconditions.checkNotNull(instance.provideReactiveLocationProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public l.a.a.a.a get() {
        return provideLocationClient(module);
    }
}
