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

/**
 * Each get() call builds a new RouteSearchRepository from thirteen sources; no instance is kept
 * here.
 */
public final class BookingScreenFactory implements d.b.c_2<RouteSearchRepository> {
    private final g.a.a<PassengerApi> eventBusProvider;
    private final g.a.a<ConnectApi> sessionProvider;
    private final g.a.a<CurrentLocationSource> addressesProvider;
    private final g.a.a<PlacesHistoryInteractor> stateProvider;
    private final g.a.a<ConfigurationRepository> paymentProvider;
    private final g.a.a<BookingInteractor> interactorProvider;
    private final g.a.a<LocationSource> tripProvider;
    private final g.a.a<PaymentsInteractor> priceProvider;
    private final g.a.a<BraintreePaymentManager> bookingApiProvider;
    private final g.a.a<UserAccountPersister> routeProvider;
    private final g.a.a<AnalyticsSender> analyticsProvider;
    private final g.a.a<FirebaseAnalyticsWrapper> ratingProvider;
    private final g.a.a<PreferenceStore> userProvider;

    /**
     * Stores the thirteen sources as given, with no null checks. A null source shows up only when
     * get() reads it.
     */
    public BookingScreenFactory(g.a.a<PassengerApi> eventBusProvider, g.a.a<ConnectApi> sessionProvider,
            g.a.a<CurrentLocationSource> addressesProvider, g.a.a<PlacesHistoryInteractor> stateProvider,
            g.a.a<ConfigurationRepository> paymentProvider, g.a.a<BookingInteractor> interactorProvider,
            g.a.a<LocationSource> tripProvider, g.a.a<PaymentsInteractor> priceProvider,
            g.a.a<BraintreePaymentManager> bookingApiProvider,
            g.a.a<UserAccountPersister> routeProvider, g.a.a<AnalyticsSender> analyticsProvider,
            g.a.a<FirebaseAnalyticsWrapper> ratingProvider, g.a.a<PreferenceStore> userProvider) {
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

    public static BookingScreenFactory create(g.a.a<PassengerApi> eventBusProvider,
            g.a.a<ConnectApi> sessionProvider, g.a.a<CurrentLocationSource> addressesProvider,
            g.a.a<PlacesHistoryInteractor> stateProvider, g.a.a<ConfigurationRepository> paymentProvider,
            g.a.a<BookingInteractor> interactorProvider, g.a.a<LocationSource> tripProvider,
            g.a.a<PaymentsInteractor> priceProvider, g.a.a<BraintreePaymentManager> bookingApiProvider,
            g.a.a<UserAccountPersister> routeProvider, g.a.a<AnalyticsSender> analyticsProvider,
            g.a.a<FirebaseAnalyticsWrapper> ratingProvider, g.a.a<PreferenceStore> userProvider) {
        return new BookingScreenFactory(eventBusProvider, sessionProvider, addressesProvider,
            stateProvider, paymentProvider, interactorProvider, tripProvider, priceProvider,
            bookingApiProvider, routeProvider, analyticsProvider, ratingProvider, userProvider);
    }

    /**
     * Parameters are positional. If RouteSearchRepository's constructor changes, mirror the change
     * here, in create, in get and in the constructor above, all in the same order.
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

    @Override
    public RouteSearchRepository get() {
        // Field names don't follow the held types. For example, eventBusProvider yields
        // PassengerApi, routeProvider yields UserAccountPersister and bookingApiProvider yields
        // BraintreePaymentManager, so pair by type parameter. The get() calls run left to right in
        // argument order. If one throws, the sources after it are never read.
        return newInstance(eventBusProvider.get(), sessionProvider.get(), addressesProvider.get(),
            stateProvider.get(), paymentProvider.get(), interactorProvider.get(), tripProvider.get(),
            priceProvider.get(), bookingApiProvider.get(), routeProvider.get(),
            analyticsProvider.get(), ratingProvider.get(), userProvider.get());
    }
}
