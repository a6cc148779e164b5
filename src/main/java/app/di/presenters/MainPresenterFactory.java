/*
 * Assembles MainScreenPresenter instances for dependency injection from twenty providers. These
 * span the screen view and router, location, booking, account, rating prompt, time picker state,
 * configuration, payments, analytics and consent, intents, Android Resources and
 * SharedPreferences, error mapping and dialogs. The constructor and create store the providers
 * without resolving them. get() resolves all twenty in parameter order and hands them to
 * newInstance, which calls the MainScreenPresenter constructor positionally. Because the presenter
 * receives the view object itself, each presenter is bound to whatever MainScreenView the view
 * provider returns during that get().
 */
package app.di.presenters;

import android.content.SharedPreferences;
import android.content.res.Resources;
import app.di.interactor.AccountApi;
import app.analytics.AnalyticsSender;
import app.analytics.consent.AnalyticsController;
import app.mainscreen.presenter.MainScreenRouter;
import app.booking.route.ConnectRepository;
import app.booking.route.CurrentLocationSource;
import app.booking.route.RatingPrompt;
import app.config.remote.ConfigurationRepository;
import app.core.resources.TimePickerState;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.error.mapping.ErrorMapper;
import app.location.LocationSettingsManager;
import app.location.LocationSource;
import app.network.api.ConnectApi;
import app.payments.data.PaymentsInteractor;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.view.MainScreenView;

public final class MainPresenterFactory implements dagger.internal.Factory<MainScreenPresenter> {
    /**
     * Resolved first in get(), so the presenter's view comes from this provider at construction
     * time, not when the factory is built.
     */
    private final javax.inject.Provider<MainScreenView> viewProvider;
    private final javax.inject.Provider<MainScreenRouter> navigatorProvider;
    private final javax.inject.Provider<LocationSettingsManager> sessionProvider;
    private final javax.inject.Provider<ConnectRepository> mapperProvider;
    private final javax.inject.Provider<LocationSource> stateProvider;
    private final javax.inject.Provider<BookingInteractor> interactorProvider;
    /**
     * Holds the AccountApi provider, passed as the seventh constructor argument.
     */
    private final javax.inject.Provider<AccountApi> routerProvider;
    private final javax.inject.Provider<RatingPrompt> dataProvider;
    /**
     * Holds the TimePickerState provider; newInstance receives its object under the parameter name
     * resourceHelper.
     */
    private final javax.inject.Provider<TimePickerState> resultsProvider;
    private final javax.inject.Provider<CurrentLocationSource> settingsProvider;
    private final javax.inject.Provider<ConfigurationRepository> analyticsProvider;
    private final javax.inject.Provider<PaymentsInteractor> tripProvider;
    private final javax.inject.Provider<ConnectApi> cartProvider;
    /**
     * Holds the AnalyticsController provider from the consent package, passed fourteenth.
     */
    private final javax.inject.Provider<AnalyticsController> notificationProvider;
    private final javax.inject.Provider<AnalyticsSender> configProvider;
    private final javax.inject.Provider<IntentHelper> paymentProvider;
    /**
     * Resources and SharedPreferences are Android platform types. They are resolved through
     * providers like the app's own types and passed on unchanged.
     */
    private final javax.inject.Provider<Resources> resourcesProvider;
    private final javax.inject.Provider<SharedPreferences> preferencesProvider;
    private final javax.inject.Provider<ErrorMapper> localeProvider;
    /**
     * Holds the DialogManager provider, resolved last in get() and passed as the final argument.
     */
    private final javax.inject.Provider<DialogManager> storageProvider;

    /**
     * Assigns all twenty providers as given and calls none of them. A null provider is not
     * rejected here and only fails with a NullPointerException when get() calls it.
     */
    public MainPresenterFactory(javax.inject.Provider<MainScreenView> viewProvider,
            javax.inject.Provider<MainScreenRouter> navigatorProvider,
            javax.inject.Provider<LocationSettingsManager> sessionProvider,
            javax.inject.Provider<ConnectRepository> mapperProvider,
            javax.inject.Provider<LocationSource> stateProvider, javax.inject.Provider<BookingInteractor> interactorProvider,
            javax.inject.Provider<AccountApi> routerProvider, javax.inject.Provider<RatingPrompt> dataProvider,
            javax.inject.Provider<TimePickerState> resultsProvider,
            javax.inject.Provider<CurrentLocationSource> settingsProvider,
            javax.inject.Provider<ConfigurationRepository> analyticsProvider,
            javax.inject.Provider<PaymentsInteractor> tripProvider, javax.inject.Provider<ConnectApi> cartProvider,
            javax.inject.Provider<AnalyticsController> notificationProvider,
            javax.inject.Provider<AnalyticsSender> configProvider, javax.inject.Provider<IntentHelper> paymentProvider,
            javax.inject.Provider<Resources> resourcesProvider,
            javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<ErrorMapper> localeProvider,
            javax.inject.Provider<DialogManager> storageProvider) {
        this.viewProvider = viewProvider;
        this.navigatorProvider = navigatorProvider;
        this.sessionProvider = sessionProvider;
        this.mapperProvider = mapperProvider;
        this.stateProvider = stateProvider;
        this.interactorProvider = interactorProvider;
        this.routerProvider = routerProvider;
        this.dataProvider = dataProvider;
        this.resultsProvider = resultsProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.tripProvider = tripProvider;
        this.cartProvider = cartProvider;
        this.notificationProvider = notificationProvider;
        this.configProvider = configProvider;
        this.paymentProvider = paymentProvider;
        this.resourcesProvider = resourcesProvider;
        this.preferencesProvider = preferencesProvider;
        this.localeProvider = localeProvider;
        this.storageProvider = storageProvider;
    }

    /**
     * Static counterpart of the constructor with identical parameter order; each call returns a
     * new factory.
     */
    public static MainPresenterFactory create(javax.inject.Provider<MainScreenView> viewProvider,
            javax.inject.Provider<MainScreenRouter> navigatorProvider,
            javax.inject.Provider<LocationSettingsManager> sessionProvider,
            javax.inject.Provider<ConnectRepository> mapperProvider,
            javax.inject.Provider<LocationSource> stateProvider, javax.inject.Provider<BookingInteractor> interactorProvider,
            javax.inject.Provider<AccountApi> routerProvider, javax.inject.Provider<RatingPrompt> dataProvider,
            javax.inject.Provider<TimePickerState> resultsProvider,
            javax.inject.Provider<CurrentLocationSource> settingsProvider,
            javax.inject.Provider<ConfigurationRepository> analyticsProvider,
            javax.inject.Provider<PaymentsInteractor> tripProvider, javax.inject.Provider<ConnectApi> cartProvider,
            javax.inject.Provider<AnalyticsController> notificationProvider,
            javax.inject.Provider<AnalyticsSender> configProvider, javax.inject.Provider<IntentHelper> paymentProvider,
            javax.inject.Provider<Resources> resourcesProvider,
            javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<ErrorMapper> localeProvider,
            javax.inject.Provider<DialogManager> storageProvider) {
        return new MainPresenterFactory(viewProvider, navigatorProvider, sessionProvider,
            mapperProvider, stateProvider, interactorProvider, routerProvider, dataProvider,
            resultsProvider, settingsProvider, analyticsProvider, tripProvider, cartProvider,
            notificationProvider, configProvider, paymentProvider, resourcesProvider,
            preferencesProvider, localeProvider, storageProvider);
    }

    /**
     * Passes its twenty arguments straight to the MainScreenPresenter constructor in the same
     * order. Adding or reordering presenter dependencies needs matching edits here, in get(), in
     * create, in the constructor and in the field list, because every one of them relies on the
     * same positions.
     */
    public static MainScreenPresenter newInstance(MainScreenView mainScreenView,
            MainScreenRouter mainScreenRouter, LocationSettingsManager locationSettingsManager,
            ConnectRepository connectRepository, LocationSource locationSource,
            BookingInteractor bookingInteractor, AccountApi accountApi, RatingPrompt ratingPrompt,
            TimePickerState resourceHelper,
            CurrentLocationSource currentLocationSource,
            ConfigurationRepository configurationRepository,
            PaymentsInteractor paymentsInteractor, ConnectApi connectApi,
            AnalyticsController analyticsController, AnalyticsSender analyticsSender,
            IntentHelper intentHelper, Resources resources, SharedPreferences sharedPreferences,
            ErrorMapper errorMapper, DialogManager dialogManager) {
        // No argument is checked or transformed; nulls passed in reach the presenter as they are.
        return new MainScreenPresenter(mainScreenView, mainScreenRouter, locationSettingsManager,
            connectRepository, locationSource, bookingInteractor, accountApi, ratingPrompt,
            resourceHelper, currentLocationSource, configurationRepository,
            paymentsInteractor, connectApi, analyticsController, analyticsSender, intentHelper,
            resources, sharedPreferences, errorMapper, dialogManager);
    }

    /**
     * Each call queries every provider once, left to right in field order, and constructs a new
     * MainScreenPresenter. If any provider throws, those after it are not called and no presenter
     * is created. Whether two presenters share dependencies is decided by the providers, not by
     * this factory.
     */
    @Override
    public MainScreenPresenter get() {
        return newInstance(viewProvider.get(), navigatorProvider.get(), sessionProvider.get(),
            mapperProvider.get(), stateProvider.get(), interactorProvider.get(), routerProvider.get(),
            dataProvider.get(), resultsProvider.get(), settingsProvider.get(),
            analyticsProvider.get(), tripProvider.get(), cartProvider.get(),
            notificationProvider.get(), configProvider.get(), paymentProvider.get(),
            resourcesProvider.get(), preferencesProvider.get(), localeProvider.get(),
            storageProvider.get());
    }
}
