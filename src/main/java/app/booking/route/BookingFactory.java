/*
 * Builds PlaceSuggestionsSourceImpl objects for dependency injection from four providers. The
 * constructor and create only store the providers. get() resolves each one and passes the results
 * through newInstance to the PlaceSuggestionsSourceImpl constructor.
 */
package app.booking.route;

import app.location.LocationSettingsManager;
import app.location.LocationSource;
import app.network.api.ConnectApi;

public final class BookingFactory implements dagger.internal.Factory<PlaceSuggestionsSourceImpl> {
    /**
     * Providers are kept unresolved, so creating this factory fetches no dependency.
     */
    private final javax.inject.Provider<ConnectApi> sessionProvider;
    private final javax.inject.Provider<LocationSettingsManager> locatorProvider;
    private final javax.inject.Provider<LocationSource> configProvider;
    private final javax.inject.Provider<PlacesHistoryInteractor> stateProvider;

    public BookingFactory(javax.inject.Provider<ConnectApi> sessionProvider, javax.inject.Provider<LocationSettingsManager> locatorProvider,
            javax.inject.Provider<LocationSource> configProvider, javax.inject.Provider<PlacesHistoryInteractor> stateProvider) {
        this.sessionProvider = sessionProvider;
        this.locatorProvider = locatorProvider;
        this.configProvider = configProvider;
        this.stateProvider = stateProvider;
    }

    /**
     * Static equivalent of the constructor, with the same argument order.
     */
    public static BookingFactory create(javax.inject.Provider<ConnectApi> sessionProvider,
            javax.inject.Provider<LocationSettingsManager> locatorProvider, javax.inject.Provider<LocationSource> configProvider,
            javax.inject.Provider<PlacesHistoryInteractor> stateProvider) {
        return new BookingFactory(sessionProvider, locatorProvider, configProvider, stateProvider);
    }

    /**
     * Builds the object directly from dependencies the caller already holds, skipping the
     * providers.
     */
    public static PlaceSuggestionsSourceImpl newInstance(ConnectApi connectApi,
            LocationSettingsManager locationSettingsManager, LocationSource locationSource,
            PlacesHistoryInteractor placesHistoryInteractor) {
        return new PlaceSuggestionsSourceImpl(connectApi, locationSettingsManager, locationSource,
            placesHistoryInteractor);
    }

    /**
     * Arguments are evaluated left to right, so the providers are queried in field order. If one
     * throws, the later ones are not called and nothing is built. Each call constructs a new
     * PlaceSuggestionsSourceImpl.
     */
    @Override
    public PlaceSuggestionsSourceImpl get() {
        return newInstance(sessionProvider.get(), locatorProvider.get(), configProvider.get(),
            stateProvider.get());
    }
}
