/*
 * Builds RoutesPresenter instances from seventeen injected providers. The constructor and create()
 * only store the providers, and nothing is resolved until get(). At that point get() asks every
 * provider for an instance and hands all seventeen to newRoutePresenter, which passes them to the
 * RoutesPresenter constructor in the same positions. Because resolution happens on every call,
 * each get() yields a new presenter. Whether its collaborators are shared between presenters
 * depends on how each provider is scoped.
 */
package app.routes.presenter;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.booking.route.ConnectRepository;
import app.config.AppConfiguration;
import app.core.resources.Clock;
import app.core.resources.TimePickerState;
import app.core.storage.IntentHelper;
import app.di.interactor.AccountApi;
import app.di.settings2.UserAccountPersister;
import app.error.mapping.ErrorMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.payments.data.PaymentsInteractor;
import app.routes.mapper.RouteWarningMapper;
import app.support.dialog.DialogManager;
import app.timepicker.mapper.CalendarMapper;

import dagger.internal.Factory;

import io.dortatia.connect.data.routes.BaseRouteResultsMapper;
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel;
import io.dortatia.connect.mainScreen.features.routes.view.RouteDetailsView;

import java.util.List;

import javax.inject.Provider;

public final class RoutePresenterFactory implements Factory<RoutesPresenter> {
    /**
     * Each field is tied to a constructor parameter by position and type, and its name alone does
     * not tell which dependency it holds. Storing providers rather than instances delays building
     * each dependency until get() runs.
     */
    private final Provider<RouteDetailsView> routeView;
    private final Provider<MainScreenRouter> repository;
    private final Provider<ConnectRepository> dataStore;
    private final Provider<BaseRouteResultsMapper<List<RouteModel>>> resultsMapper;
    private final Provider<CalendarMapper<String>> stringCache;
    private final Provider<RouteWarningMapper> routeModule;
    private final Provider<ErrorMapper> config;
    private final Provider<DialogManager> shortcutProvider;
    private final Provider<AnalyticsSender> appConfig;
    private final Provider<UserAccountPersister> bookingRepository;
    private final Provider<AccountApi> bookingStore;
    private final Provider<TimePickerState> routeViewProvider;
    private final Provider<AppConfiguration> analytics;
    private final Provider<IntentHelper> ticketRepository;
    private final Provider<Resources> resources;
    private final Provider<PaymentsInteractor> localeProvider;
    private final Provider<Clock> messageProvider;

    /**
     * Each provider is stored without being called, so building the factory never constructs a
     * dependency. A null provider is not checked here and only fails, with a NullPointerException,
     * when get() calls it.
     */
    public RoutePresenterFactory(Provider<RouteDetailsView> routeView, Provider<MainScreenRouter> repository,
            Provider<ConnectRepository> dataStore,
            Provider<BaseRouteResultsMapper<List<RouteModel>>> resultsMapper, Provider<CalendarMapper<String>> stringCache,
            Provider<RouteWarningMapper> routeModule, Provider<ErrorMapper> config,
            Provider<DialogManager> shortcutProvider, Provider<AnalyticsSender> appConfig,
            Provider<UserAccountPersister> bookingRepository, Provider<AccountApi> bookingStore,
            Provider<TimePickerState> buttonProvider, Provider<AppConfiguration> analytics,
            Provider<IntentHelper> ticketRepository, Provider<Resources> resources,
            Provider<PaymentsInteractor> localeProvider, Provider<Clock> messageProvider) {

        this.routeView = routeView;
        this.repository = repository;
        this.dataStore = dataStore;
        this.resultsMapper = resultsMapper;
        this.stringCache = stringCache;
        this.routeModule = routeModule;
        this.config = config;
        this.shortcutProvider = shortcutProvider;
        this.appConfig = appConfig;
        this.bookingRepository = bookingRepository;
        this.bookingStore = bookingStore;
        // The TimePickerState provider arrives as buttonProvider and is kept under
        // routeViewProvider. It feeds the twelfth argument slot.
        this.routeViewProvider = buttonProvider;
        this.analytics = analytics;
        this.ticketRepository = ticketRepository;
        this.resources = resources;
        this.localeProvider = localeProvider;
        this.messageProvider = messageProvider;
    }

    /**
     * Static equivalent of the constructor: it takes the same seventeen providers in the same
     * order and returns a fresh factory.
     */
    public static RoutePresenterFactory create(Provider<RouteDetailsView> routeView, Provider<MainScreenRouter> repository,
            Provider<ConnectRepository> dataStore,
            Provider<BaseRouteResultsMapper<List<RouteModel>>> resultsMapper, Provider<CalendarMapper<String>> stringCache,
            Provider<RouteWarningMapper> routeModule, Provider<ErrorMapper> config,
            Provider<DialogManager> shortcutProvider, Provider<AnalyticsSender> appConfig,
            Provider<UserAccountPersister> bookingRepository, Provider<AccountApi> bookingStore,
            Provider<TimePickerState> buttonProvider, Provider<AppConfiguration> analytics,
            Provider<IntentHelper> ticketRepository, Provider<Resources> resources,
            Provider<PaymentsInteractor> localeProvider, Provider<Clock> messageProvider) {

        return new RoutePresenterFactory(routeView, repository, dataStore, resultsMapper, stringCache,
                routeModule, config, shortcutProvider, appConfig, bookingRepository, bookingStore,
                buttonProvider, analytics, ticketRepository, resources, localeProvider, messageProvider);
    }

    /**
     * Builds the presenter from already resolved instances, so a caller that holds the objects can
     * skip the providers. Arguments are forwarded unchanged in declaration order, and the
     * parameter named buttonProvider carries the TimePickerState.
     */
    public static RoutesPresenter newRoutePresenter(RouteDetailsView routeView, MainScreenRouter repository,
            ConnectRepository dataStore, BaseRouteResultsMapper<List<RouteModel>> resultsMapper,
            CalendarMapper<String> stringCache, RouteWarningMapper routeModule, ErrorMapper config,
            DialogManager shortcutProvider, AnalyticsSender appConfig, UserAccountPersister bookingRepository,
            AccountApi bookingStore, TimePickerState buttonProvider, AppConfiguration analytics,
            IntentHelper ticketRepository, Resources resources, PaymentsInteractor localeProvider,
            Clock messageProvider) {

        return new RoutesPresenter(routeView, repository, dataStore, resultsMapper, stringCache,
                routeModule, config, shortcutProvider, appConfig, bookingRepository, bookingStore,
                buttonProvider, analytics, ticketRepository, resources, localeProvider, messageProvider);
    }

    @Override
    public RoutesPresenter get() {
        // Java evaluates these arguments left to right, so the providers are resolved in
        // declaration order from routeView through messageProvider. If one of them throws, the
        // later providers are not called and no presenter is created.
        return newRoutePresenter(this.routeView.get(), this.repository.get(),
                this.dataStore.get(), this.resultsMapper.get(),
                this.stringCache.get(), this.routeModule.get(),
                this.config.get(), this.shortcutProvider.get(),
                this.appConfig.get(), this.bookingRepository.get(),
                this.bookingStore.get(), this.routeViewProvider.get(),
                this.analytics.get(), this.ticketRepository.get(),
                this.resources.get(), this.localeProvider.get(),
                this.messageProvider.get());
    }
}
