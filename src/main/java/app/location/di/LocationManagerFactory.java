/*
 * Supplies the Android LocationManager from LocationModule.provideLocationManager on each get().
 * It fails with NullPointerException and the shown message if the module returns null.
 */
package app.location.di;

import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationManagerFactory implements Factory<LocationManager> {
    private final LocationModule module;

    public LocationManagerFactory(LocationModule module) {
        this.module = module;
    }

    public static LocationManagerFactory create(LocationModule module) {
        return new LocationManagerFactory(module);
    }

    public static LocationManager provideLocationManager(LocationModule instance) {
        return Preconditions.checkNotNull(instance.provideLocationManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LocationManager get() {
        // Only the module is held, so each call repeats the module lookup.
        return provideLocationManager(module);
    }
}
