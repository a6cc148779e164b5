/*
 * Exposes the CurrentLocationInteractor from its provider under the LocationSource type. get()
 * fetches the tracker and passes it to provideLocationCallback. That method calls the module
 * binding, ignores what it returns and hands back the tracker it received.
 */
package app.location.di;

import app.location.CurrentLocationInteractor;
import app.location.LocationSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationCallbackFactory implements Factory<LocationSource> {
    private final LocationModule module;
    private final Provider<CurrentLocationInteractor> tracker;

    public LocationCallbackFactory(LocationModule module,
                                   Provider<CurrentLocationInteractor> tracker) {
        this.module = module;
        this.tracker = tracker;
    }

    public static LocationCallbackFactory create(LocationModule module,
                                                 Provider<CurrentLocationInteractor> tracker) {
        return new LocationCallbackFactory(module, tracker);
    }

    public static LocationSource provideLocationCallback(LocationModule instance,
                                                         CurrentLocationInteractor tracker) {
        // The module binding hands back the given tracker itself.
        instance.provideLocationSource(tracker);
        // The check is on the incoming tracker, so a null from the provider throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(tracker, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LocationSource get() {
        // A tracker is requested on every call, so the provider decides whether the same
        // interactor is reused.
        return provideLocationCallback(module, tracker.get());
    }
}
