/*
 * Supplies CurrentLocationInteractor by constructing it directly from a LocationSettingsManager
 * and a ReactiveLocationProvider, each taken from its own provider. No module is involved. get()
 * resolves both providers and calls the static provideLocationTracker, which makes the constructor
 * call. Each get() yields a new interactor, and whether interactors share their inputs depends on
 * what the providers return.
 */
package app.location;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationTrackerFactory implements Factory<CurrentLocationInteractor> {
    private final Provider<LocationSettingsManager> locationService;
    private final Provider<pl.charmas.android.reactivelocation2.ReactiveLocationProvider> locationClient;

    public LocationTrackerFactory(Provider<LocationSettingsManager> locationService,
                                  Provider<pl.charmas.android.reactivelocation2.ReactiveLocationProvider> locationClient) {
        this.locationService = locationService;
        this.locationClient = locationClient;
    }

    public static LocationTrackerFactory create(Provider<LocationSettingsManager> locationService,
                                                Provider<pl.charmas.android.reactivelocation2.ReactiveLocationProvider> locationClient) {
        return new LocationTrackerFactory(locationService, locationClient);
    }

    public static CurrentLocationInteractor provideLocationTracker(LocationSettingsManager locationService,
                                                            pl.charmas.android.reactivelocation2.ReactiveLocationProvider locationClient) {
        // The arguments go in constructor order: LocationSettingsManager first, then ReactiveLocationProvider.
        return new CurrentLocationInteractor(locationService, locationClient);
    }

    @Override
    public CurrentLocationInteractor get() {
        // Java evaluates arguments from left to right, so LocationSettingsManager is resolved
        // first and ReactiveLocationProvider second.
        return provideLocationTracker(locationService.get(), locationClient.get());
    }
}
