/*
 * Wraps LocationModule.provideReactiveLocationProvider as a Dagger Factory. The static
 * provideLocationClient makes the call and rejects null.
 */
package app.location.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ReactiveLocationProvider from provideReactiveLocationProvider with no inputs. Nothing is kept between
 * get() calls.
 */
public final class LocationClientFactory implements Factory<pl.charmas.android.reactivelocation2.ReactiveLocationProvider> {
    private final LocationModule module;

    public LocationClientFactory(LocationModule module) {
        this.module = module;
    }

    public static LocationClientFactory create(LocationModule module) {
        return new LocationClientFactory(module);
    }

    public static pl.charmas.android.reactivelocation2.ReactiveLocationProvider provideLocationClient(LocationModule instance) {
        // A null from the module throws NullPointerException with this message here instead of
        // reaching whatever injects this binding.
        return Preconditions.checkNotNull(instance.provideReactiveLocationProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public pl.charmas.android.reactivelocation2.ReactiveLocationProvider get() {
        return provideLocationClient(module);
    }
}
