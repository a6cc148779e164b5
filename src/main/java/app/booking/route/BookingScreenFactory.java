/*
 * Produces RouteSearchRepository instances for dependency injection from thirteen providers. They
 * cover the passenger and connect APIs, location, place history, remote configuration, booking,
 * payments including Braintree, account persistence, analytics and preferences. The constructor
 * and create only store the providers. get() resolves all thirteen in the order of newInstance's
 * parameters and passes them to newInstance, which calls the RouteSearchRepository constructor
 * positionally.
 */
package app.booking.route;

import app.di.settings2.UserAccountPersister;
import app.analytics.AnalyticsSender;
import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.config.remote.ConfigurationRepository;
import app.core.prefs.PreferenceStore;
import app.location.LocationSource;
import app.network.api.ConnectApi;
import app.network.passenger.PassengerApi;
import app.payment.braintree.BraintreePaymentManager;
import app.payments.data.PaymentsInteractor;
import io.dortatia.connect.booking.interactor.BookingInteractor;

public final class BookingScreenFactory implements dagger.internal.Factory<RouteSearchRepository> {
    /**
     * Holds the PassengerApi provider, which get() resolves first and passes as newInstance's
     * first argument.
     */
    private final javax.inject.Provider<PassengerApi> eventBusProvider;
    private final javax.inject.Provider<ConnectApi> sessionProvider;
    /**
     * Holds the CurrentLocationSource provider; its object becomes the third constructor argument.
     */
    private final javax.inject.Provider<CurrentLocationSource> addressesProvider;
    private final javax.inject.Provider<PlacesHistoryInteractor> stateProvider;
    private final javax.inject.Provider<ConfigurationRepository> paymentProvider;
    private final javax.inject.Provider<BookingInteractor> interactorProvider;
    private final javax.inject.Provider<LocationSource> tripProvider;
    private final javax.inject.Provider<PaymentsInteractor> priceProvider;
    /**
     * Holds the BraintreePaymentManager provider, resolved ninth in get().
     */
    private final javax.inject.Provider<BraintreePaymentManager> bookingApiProvider;
    private final javax.inject.Provider<UserAccountPersister> routeProvider;
    private final javax.inject.Provider<AnalyticsSender> analyticsProvider;
    private final javax.inject.Provider<FirebaseAnalyticsWrapper> ratingProvider;
    /**
     * Holds the PreferenceStore provider, resolved last in get().
     */
    private final javax.inject.Provider<PreferenceStore> userProvider;

    /**
     * Stores each provider unchanged and calls none of them. A null provider is accepted here and
     * only fails with a NullPointerException when get() dereferences it.
     */
    public BookingScreenFactory(javax.inject.Provider<PassengerApi> eventBusProvider, javax.inject.Provider<ConnectApi> sessionProvider,
            javax.inject.Provider<CurrentLocationSource> addressesProvider, javax.inject.Provider<PlacesHistoryInteractor> stateProvider,
            javax.inject.Provider<ConfigurationRepository> paymentProvider, javax.inject.Provider<BookingInteractor> interactorProvider,
            javax.inject.Provider<LocationSource> tripProvider, javax.inject.Provider<PaymentsInteractor> priceProvider,
            javax.inject.Provider<BraintreePaymentManager> bookingApiProvider,
            javax.inject.Provider<UserAccountPersister> routeProvider, javax.inject.Provider<AnalyticsSender> analyticsProvider,
            javax.inject.Provider<FirebaseAnalyticsWrapper> ratingProvider, javax.inject.Provider<PreferenceStore> userProvider) {
        this.eventBusProvider = eventBusProvider;
        this.sessionProvider = sessionProvider;
        this.addressesProvider = addressesProvider;
        this.stateProvider = stateProvider;
        this.paymentProvider = paymentProvider;
        this.interactorProvider = interactorProvider;
        this.tripProvider = tripProvider;
        this.priceProvider = priceProvider;
        this.bookingApiProvider = bookingApiProvider;
        this.routeProvider = routeProvider;
        this.analyticsProvider = analyticsProvider;
        this.ratingProvider = ratingProvider;
        this.userProvider = userProvider;
    }

    /**
     * Static counterpart of the constructor with identical parameter order; each call returns a
     * new factory.
     */
    public static BookingScreenFactory create(javax.inject.Provider<PassengerApi> eventBusProvider,
            javax.inject.Provider<ConnectApi> sessionProvider, javax.inject.Provider<CurrentLocationSource> addressesProvider,
            javax.inject.Provider<PlacesHistoryInteractor> stateProvider, javax.inject.Provider<ConfigurationRepository> paymentProvider,
            javax.inject.Provider<BookingInteractor> interactorProvider, javax.inject.Provider<LocationSource> tripProvider,
            javax.inject.Provider<PaymentsInteractor> priceProvider, javax.inject.Provider<BraintreePaymentManager> bookingApiProvider,
            javax.inject.Provider<UserAccountPersister> routeProvider, javax.inject.Provider<AnalyticsSender> analyticsProvider,
            javax.inject.Provider<FirebaseAnalyticsWrapper> ratingProvider, javax.inject.Provider<PreferenceStore> userProvider) {
        return new BookingScreenFactory(eventBusProvider, sessionProvider, addressesProvider,
            stateProvider, paymentProvider, interactorProvider, tripProvider, priceProvider,
            bookingApiProvider, routeProvider, analyticsProvider, ratingProvider, userProvider);
    }

    /**
     * Positional pass-through: each argument goes to the RouteSearchRepository constructor in the
     * same order. A change to that constructor's parameter list must be mirrored here, in get(),
     * in create, in the constructor and in the field list.
     */
    public static RouteSearchRepository newInstance(PassengerApi passengerApi, ConnectApi connectApi,
            CurrentLocationSource currentLocationSource, PlacesHistoryInteractor placesHistoryInteractor,
            ConfigurationRepository configurationRepository, BookingInteractor bookingInteractor,
            LocationSource locationSource, PaymentsInteractor paymentsInteractor,
            BraintreePaymentManager braintreePaymentManager,
            UserAccountPersister userAccountPersister, AnalyticsSender analyticsSender,
            FirebaseAnalyticsWrapper firebaseAnalyticsWrapper, PreferenceStore preferenceStore) {
        return new RouteSearchRepository(passengerApi, connectApi, currentLocationSource,
            placesHistoryInteractor, configurationRepository, bookingInteractor, locationSource,
            paymentsInteractor, braintreePaymentManager, userAccountPersister, analyticsSender,
            firebaseAnalyticsWrapper, preferenceStore);
    }

    /**
     * Every call resolves all thirteen providers left to right and builds a new
     * RouteSearchRepository. Whether the dependencies themselves are shared depends on what each
     * provider returns, not on this factory. If a provider throws, the ones after it are not
     * queried and no repository is created.
     */
    @Override
    public RouteSearchRepository get() {
        return newInstance(eventBusProvider.get(), sessionProvider.get(), addressesProvider.get(),
            stateProvider.get(), paymentProvider.get(), interactorProvider.get(), tripProvider.get(),
            priceProvider.get(), bookingApiProvider.get(), routeProvider.get(),
            analyticsProvider.get(), ratingProvider.get(), userProvider.get());
    }
}
