/*
 * Builds the main-screen object graph behind MainScreenComponent and injects MainScreenActivity.
 * The Builder takes five parts. initialize() first wraps each AppComponent service in an adapter
 * provider, then chains module factories from MainScreenModule, LocationModule, PaymentsModule and
 * the NavigatorFactory in dependency order. It wraps most results in DoubleCheck, so the first
 * get() builds them and later calls return the same instance. Feature components built on this
 * component read services through the accessor methods, so the cached ones are shared with the
 * activity. Accessors are matched to providers by return type, not by name: rideRepository(), for
 * example, returns the ConfigurationRepository.
 */
package app.connect.core.di.providers;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import app.analytics.AnalyticsSender;
import app.analytics.consent.AnalyticsController;
import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.booking.route.BookingFactory;
import app.booking.route.BookingScreenFactory;
import app.booking.route.ConnectRepository;
import app.booking.route.CurrentLocationSource;
import app.booking.route.NavigationFactory;
import app.booking.route.PlaceSuggestionsSourceImpl;
import app.booking.route.PlacesHistoryInteractor;
import app.booking.route.PlacesHistoryStore;
import app.booking.route.ProfileFactory;
import app.booking.route.RatingPrompt;
import app.booking.route.RatingPromptStore;
import app.booking.route.RouteSearchRepository;
import app.config.AppConfiguration;
import app.config.ServerUrlSettings;
import app.config.remote.ConfigurationRepository;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.core.prefs.PreferenceStore;
import app.core.resources.Clock;
import app.core.resources.TimePickerState;
import app.core.resources.TimeStringFormatter;
import app.core.storage.CacheStoreFactory;
import app.core.storage.DebugPreferences;
import app.core.storage.EndpointBuilder;
import app.core.storage.IntentHelper;
import app.di.interactor.AccountApi;
import app.di.presenters.MainPresenterFactory;
import app.di.presenters.MainScreenFeatureView;
import app.di.presenters.MainScreenPresenter;
import app.di.providers.MainScreenComponent;
import app.di.providers.MainScreenModule;
import app.di.providers.ProvideInteractorFactory;
import app.di.providers.ProvideMainScreenViewFactory;
import app.di.providers.ProvidePresenterFactory;
import app.di.providers.ProvideRouterFactory;
import app.di.settings2.UserAccountPersister;
import app.error.mapping.ErrorMapper;
import app.location.CurrentLocationInteractor;
import app.location.LocationSettingsManager;
import app.location.LocationSource;
import app.location.LocationTrackerFactory;
import app.location.di.LocationCallbackFactory;
import app.location.di.LocationClientFactory;
import app.location.di.LocationManagerFactory;
import app.location.di.LocationModule;
import app.location.di.LocationServiceFactory;
import app.location.di.PreferencesFactory;
import app.mainscreen.mapfeature.helper.MapMarkerFactory;
import app.mainscreen.presenter.MainScreenRouter;
import app.mainscreen.presenter.MainScreenRouterImpl;
import app.mainscreen.presenter.PresenterFactory;
import app.network.api.ConnectApi;
import app.network.passenger.PassengerApi;
import app.payment.braintree.BraintreePaymentManager;
import app.payment.braintree.CardTypeMapper;
import app.payments.data.PaymentsInteractor;
import app.payments.di.PaymentGatewayFactory;
import app.payments.di.PaymentOptionsFactory;
import app.payments.di.PaymentsModule;
import app.support.dialog.DialogManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.mainScreen.view.MainScreenView;
import javax.inject.Provider;
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

/**
 * Written by hand in the style of the other Dagger*Component files: the main-screen graph of
 * MainScreenComponent, built from MainScreenModule, LocationModule, PaymentsModule, the
 * NavigatorFactory and the app-wide component. Everything built here is cached per component, so
 * the activity and every feature component share one router, one repository and one presenter.
 */
public final class DaggerMainScreenComponent implements MainScreenComponent {
  /**
   * The adapter-backed providers, from here through paymentsInteractorProvider, are set first in
   * initialize() because the factory-built providers further down capture them.
   */
  private Provider<Application> applicationProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<AccessibilityManager> accessibilityManagerProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<PreferenceStore> preferenceStoreProvider;

  private Provider<UserAccountPersister> userAccountPersisterProvider;

  private Provider<FirebaseAnalyticsWrapper> firebaseAnalyticsWrapperProvider;

  private Provider<ConnectApi> connectApiProvider;

  private Provider<DebugPreferences> debugPreferencesProvider;

  private Provider<EndpointBuilder> endpointBuilderProvider;

  private Provider<ServerUrlSettings> serverUrlSettingsProvider;

  private Provider<Clock> clockProvider;

  private Provider<MapMarkerFactory> mapMarkerFactoryProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  private Provider<AppConfiguration> appConfigurationProvider;

  private Provider<TimeStringFormatter> timeStringFormatterProvider;

  private Provider<AnalyticsSender> analyticsSenderProvider;

  private Provider<TimePickerState> timePickerStateProvider;

  private Provider<AnalyticsController> analyticsControllerProvider;

  private Provider<BookingInteractor> bookingInteractorProvider;

  private Provider<PassengerApi> passengerApiProvider;

  private Provider<AccountApi> accountApiProvider;

  private Provider<PaymentsInteractor> paymentsInteractorProvider;

  /**
   * Comes from ProvideMainScreenViewFactory and is not wrapped in DoubleCheck here; both the
   * router factory and the presenter factory read it.
   */
  private Provider<MainScreenView> mainScreenViewProvider;

  private Provider<IntentHelper> intentHelperProvider;

  /**
   * Cached. The one DialogManager is exposed through dialogHelper() and also fed to the location
   * settings manager, the payment manager and the presenter.
   */
  private Provider<DialogManager> dialogManagerProvider;

  private Provider<LocationManager> locationManagerProvider;

  private Provider<ReactiveLocationProvider> reactiveLocationProviderProvider;

  private Provider<RxPermissions> rxPermissionsProvider;

  private Provider<LocationSettingsManager> locationSettingsManagerProvider;

  private Provider<CurrentLocationInteractor> currentLocationInteractorProvider;

  private Provider<LocationSource> locationSourceProvider;

  private Provider<PlacesHistoryStore> placesHistoryStoreProvider;

  private Provider<PlacesHistoryInteractor> placesHistoryInteractorProvider;

  /**
   * The concrete place suggestions source; currentLocationSourceProvider is this same provider
   * cast, so both return one instance.
   */
  private Provider<PlaceSuggestionsSourceImpl> placeSuggestionsSourceProvider;

  private Provider<CurrentLocationSource> currentLocationSourceProvider;

  private Provider<BraintreePaymentManager> braintreePaymentManagerProvider;

  /**
   * The concrete route search repository; connectRepositoryProvider is this same provider cast.
   */
  private Provider<RouteSearchRepository> routeSearchRepositoryProvider;

  private Provider<ConnectRepository> connectRepositoryProvider;

  private Provider<RatingPromptStore> ratingPromptStoreProvider;

  private Provider<RatingPrompt> ratingPromptProvider;

  /**
   * The concrete router, cached. mainScreenRouterProvider holds what ProvideInteractorFactory
   * makes of it, and only that interface is exposed.
   */
  private Provider<MainScreenRouterImpl> mainScreenRouterImplProvider;

  private Provider<MainScreenRouter> mainScreenRouterProvider;

  private Provider<CardTypeMapper> cardTypeMapperProvider;

  /**
   * Cached presenter; mainScreenFeatureViewProvider is this provider cast, and inject() reads it.
   */
  private Provider<MainScreenPresenter> mainScreenPresenterProvider;

  private Provider<MainScreenFeatureView> mainScreenFeatureViewProvider;

  /**
   * Private: instances come only from Builder.build(), which has already checked all five parts.
   */
  private DaggerMainScreenComponent(AppComponent applicationComponentParam,
      MainScreenModule mainScreenModuleParam, LocationModule locationModuleParam,
      PaymentsModule paymentsModuleParam, NavigatorFactory networkNavigatorModuleParam) {
    initialize(applicationComponentParam, mainScreenModuleParam, locationModuleParam,
        paymentsModuleParam, networkNavigatorModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider must be assigned before it is passed to a factory below, because the factory
   * captures the field's current value.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent applicationComponentParam,
      final MainScreenModule mainScreenModuleParam, final LocationModule locationModuleParam,
      final PaymentsModule paymentsModuleParam, final NavigatorFactory networkNavigatorModuleParam) {
    // Adapters need nothing but the AppComponent, so they go first; the raw casts further down are
    // what the unchecked suppression covers.
    this.applicationProvider = new ApplicationProvider(applicationComponentParam);
    this.resourcesProvider = new ResourcesProvider(applicationComponentParam);
    this.sharedPreferencesProvider = new SharedPreferencesProvider(applicationComponentParam);
    this.accessibilityManagerProvider = new AccessibilityManagerProvider(applicationComponentParam);
    this.inputMethodManagerProvider = new InputMethodManagerProvider(applicationComponentParam);
    this.errorMapperProvider = new ErrorMapperProvider(applicationComponentParam);
    this.preferenceStoreProvider = new PreferenceStoreProvider(applicationComponentParam);
    this.userAccountPersisterProvider = new UserAccountPersisterProvider(applicationComponentParam);
    this.firebaseAnalyticsWrapperProvider = new FirebaseAnalyticsWrapperProvider(applicationComponentParam);
    this.connectApiProvider = new ConnectApiProvider(applicationComponentParam);
    this.debugPreferencesProvider = new DebugPreferencesProvider(applicationComponentParam);
    this.endpointBuilderProvider = new EndpointBuilderProvider(applicationComponentParam);
    this.serverUrlSettingsProvider = new ServerUrlSettingsProvider(applicationComponentParam);
    this.clockProvider = new ClockProvider(applicationComponentParam);
    this.mapMarkerFactoryProvider = new MapMarkerFactoryProvider(applicationComponentParam);
    this.configurationRepositoryProvider = new ConfigurationRepositoryProvider(applicationComponentParam);
    this.appConfigurationProvider = new AppConfigurationProvider(applicationComponentParam);
    this.timeStringFormatterProvider = new TimeStringFormatterProvider(applicationComponentParam);
    this.analyticsSenderProvider = new AnalyticsSenderProvider(applicationComponentParam);
    this.timePickerStateProvider = new TimePickerStateProvider(applicationComponentParam);
    this.analyticsControllerProvider = new AnalyticsControllerProvider(applicationComponentParam);
    this.bookingInteractorProvider = new BookingInteractorProvider(applicationComponentParam);
    this.passengerApiProvider = new PassengerApiProvider(applicationComponentParam);
    this.accountApiProvider = new AccountApiProvider(applicationComponentParam);
    this.paymentsInteractorProvider = new PaymentsInteractorProvider(applicationComponentParam);
    this.mainScreenViewProvider = ProvideMainScreenViewFactory.create(mainScreenModuleParam);
    // The IntentHelper comes from CacheStoreFactory using the Application adapter, and must exist
    // before the DialogManager factory captures it.
    this.intentHelperProvider = DoubleCheck.provider(CacheStoreFactory.create(applicationProvider));
    // Needs the intent helper assigned just above, plus the configuration repository and account
    // API adapters.
    this.dialogManagerProvider = DoubleCheck.provider(ApiClientFactory.create(networkNavigatorModuleParam,
        intentHelperProvider, configurationRepositoryProvider, accountApiProvider));
    // Not wrapped in DoubleCheck here; it only feeds the location settings manager, which is
    // cached.
    this.locationManagerProvider = LocationManagerFactory.create(locationModuleParam);
    this.reactiveLocationProviderProvider = DoubleCheck.provider(LocationClientFactory.create(locationModuleParam));
    this.rxPermissionsProvider = DoubleCheck.provider(PreferencesFactory.create(locationModuleParam));
    // Takes six providers: the system location manager, the reactive location client, permissions,
    // shared preferences, the DialogManager and analytics. Every one of them must already be
    // assigned.
    this.locationSettingsManagerProvider = DoubleCheck.provider(LocationServiceFactory.create(locationModuleParam,
        locationManagerProvider, reactiveLocationProviderProvider, rxPermissionsProvider,
        sharedPreferencesProvider, dialogManagerProvider, analyticsSenderProvider));
    // Uses the location settings manager and reactive location client assigned just above.
    this.currentLocationInteractorProvider = DoubleCheck.provider(LocationTrackerFactory.create(
        locationSettingsManagerProvider, reactiveLocationProviderProvider));
    // Cached and exposed through appSettings(); the suggestions source, the route search
    // repository and the presenter share this LocationSource.
    this.locationSourceProvider = DoubleCheck.provider(LocationCallbackFactory.create(locationModuleParam,
        currentLocationInteractorProvider));
    // Not cached here; read only by ProvidePresenterFactory for the places history interactor,
    // which is cached.
    this.placesHistoryStoreProvider = ProfileFactory.create(preferenceStoreProvider);
    this.placesHistoryInteractorProvider = DoubleCheck.provider(ProvidePresenterFactory.create(mainScreenModuleParam,
        placesHistoryStoreProvider));
    // Combines the API, location settings, location source and places history interactor into the
    // suggestions source.
    this.placeSuggestionsSourceProvider = DoubleCheck.provider(BookingFactory.create(connectApiProvider,
        locationSettingsManagerProvider, locationSourceProvider, placesHistoryInteractorProvider));
    // MainScreenModule.provideDefaultPlacesInteractor only hands its argument on, so the same
    // provider serves the interface.
    this.currentLocationSourceProvider = (Provider) placeSuggestionsSourceProvider;
    // Builds the BraintreePaymentManager from the account persister, Firebase wrapper,
    // DialogManager and resources. Only the route search repository reads it.
    this.braintreePaymentManagerProvider = DoubleCheck.provider(PaymentGatewayFactory.create(paymentsModuleParam,
        userAccountPersisterProvider, firebaseAnalyticsWrapperProvider, dialogManagerProvider, resourcesProvider));
    // Takes thirteen providers, including currentLocationSourceProvider, which is set by the cast
    // just above, so that cast must stay before this call.
    this.routeSearchRepositoryProvider = DoubleCheck.provider(BookingScreenFactory.create(passengerApiProvider,
        connectApiProvider, currentLocationSourceProvider, placesHistoryInteractorProvider,
        configurationRepositoryProvider, bookingInteractorProvider, locationSourceProvider,
        paymentsInteractorProvider, braintreePaymentManagerProvider, userAccountPersisterProvider,
        analyticsSenderProvider, firebaseAnalyticsWrapperProvider, preferenceStoreProvider));
    // Likewise for provideMainScreenInteractor.
    this.connectRepositoryProvider = (Provider) routeSearchRepositoryProvider;
    // Not cached; consumed only by ProvideRouterFactory for the cached RatingPrompt.
    this.ratingPromptStoreProvider = NavigationFactory.create(passengerApiProvider, appConfigurationProvider,
        clockProvider, preferenceStoreProvider);
    // The RatingPrompt is shared by the router, the presenter and userFeedbackProvider().
    this.ratingPromptProvider = DoubleCheck.provider(ProvideRouterFactory.create(mainScreenModuleParam,
        ratingPromptStoreProvider));
    // The router needs the view, booking interactor, rating prompt, resources and analytics, all
    // assigned above.
    this.mainScreenRouterImplProvider = DoubleCheck.provider(PresenterFactory.create(mainScreenViewProvider,
        bookingInteractorProvider, ratingPromptProvider, resourcesProvider, analyticsSenderProvider));
    // Interface view of the router; feature components reach it through mainScreenRouter().
    this.mainScreenRouterProvider = DoubleCheck.provider(ProvideInteractorFactory.create(mainScreenModuleParam,
        mainScreenRouterImplProvider));
    // Not cached here; read only by bookingDataStore().
    this.cardTypeMapperProvider = PaymentOptionsFactory.create(paymentsModuleParam);
    // The presenter takes twenty providers and is built last, because it depends on the router,
    // the repository, the location chain and most adapters. Any provider added here must be
    // assigned above this call.
    this.mainScreenPresenterProvider = DoubleCheck.provider(MainPresenterFactory.create(mainScreenViewProvider,
        mainScreenRouterProvider, locationSettingsManagerProvider, connectRepositoryProvider,
        locationSourceProvider, bookingInteractorProvider, accountApiProvider, ratingPromptProvider,
        timePickerStateProvider, currentLocationSourceProvider, configurationRepositoryProvider,
        paymentsInteractorProvider, connectApiProvider, analyticsControllerProvider,
        analyticsSenderProvider, intentHelperProvider, resourcesProvider, sharedPreferencesProvider,
        errorMapperProvider, dialogManagerProvider));
    // And for provideMainScreenPresenter.
    this.mainScreenFeatureViewProvider = (Provider) mainScreenPresenterProvider;
  }

  /**
   * The first call builds the cached presenter; the activity receives it as its
   * MainScreenFeatureView.
   */
  @Override
  public void inject(MainScreenActivity mainScreenActivity) {
    mainScreenActivity.setMainScreenPresenter(mainScreenFeatureViewProvider.get());
  }

  /**
   * Returns the same cached object as the place suggestions source.
   */
  @Override
  public CurrentLocationSource defaultPlacesInteractor() {
    return currentLocationSourceProvider.get();
  }

  /**
   * Returns the cached route search repository under its ConnectRepository type.
   */
  @Override
  public ConnectRepository mainScreenInteractor() {
    return connectRepositoryProvider.get();
  }

  /**
   * The EndpointBuilder, read from AppComponent.appConfigurationProvider() on every call.
   */
  @Override
  public EndpointBuilder errorHandler() {
    return endpointBuilderProvider.get();
  }

  /**
   * The MapMarkerFactory from AppComponent.networkHelper(), fetched anew on each call.
   */
  @Override
  public MapMarkerFactory activeRideCardComponent() {
    return mapMarkerFactoryProvider.get();
  }

  /**
   * Cached, so every child component that asks receives the DialogManager that the location and
   * payment services use.
   */
  @Override
  public DialogManager dialogHelper() {
    return dialogManagerProvider.get();
  }

  @Override
  public Application application() {
    return applicationProvider.get();
  }

  /**
   * DebugPreferences from AppComponent.networkClient().
   */
  @Override
  public DebugPreferences schedulers() {
    return debugPreferencesProvider.get();
  }

  /**
   * ConfigurationRepository from AppComponent.analyticsConfiguration(); the side menu header and
   * bubbles components read it through this method.
   */
  @Override
  public ConfigurationRepository rideRepository() {
    return configurationRepositoryProvider.get();
  }

  /**
   * UserAccountPersister from AppComponent.userAccountPersister(); the side menu header takes it
   * from here.
   */
  @Override
  public UserAccountPersister rideStatusRepository() {
    return userAccountPersisterProvider.get();
  }

  /**
   * AccountApi from AppComponent.userAccountRepository(); the side menu header takes it from here.
   */
  @Override
  public AccountApi storage() {
    return accountApiProvider.get();
  }

  @Override
  public InputMethodManager inputMethodManager() {
    return inputMethodManagerProvider.get();
  }

  /**
   * ServerUrlSettings from AppComponent.networkEnvironment().
   */
  @Override
  public ServerUrlSettings connectivity() {
    return serverUrlSettingsProvider.get();
  }

  /**
   * The cached router, which the bubbles, side menu header and upcoming rides components receive
   * when built on this component.
   */
  @Override
  public MainScreenRouter mainScreenRouter() {
    return mainScreenRouterProvider.get();
  }

  /**
   * The cached LocationSource.
   */
  @Override
  public LocationSource appSettings() {
    return locationSourceProvider.get();
  }

  @Override
  public AnalyticsSender analyticsSender() {
    return analyticsSenderProvider.get();
  }

  /**
   * ConnectApi from AppComponent.analyticsTracker().
   */
  @Override
  public ConnectApi locationProvider() {
    return connectApiProvider.get();
  }

  /**
   * ErrorMapper from AppComponent.appRepository(); the upcoming rides component takes it from
   * here.
   */
  @Override
  public ErrorMapper locationRepository() {
    return errorMapperProvider.get();
  }

  @Override
  public LocationSettingsManager locationSettingsManager() {
    return locationSettingsManagerProvider.get();
  }

  @Override
  public Resources resources() {
    return resourcesProvider.get();
  }

  @Override
  public AccessibilityManager accessibilityManager() {
    return accessibilityManagerProvider.get();
  }

  /**
   * The cached RatingPrompt, shared with the router and the presenter.
   */
  @Override
  public RatingPrompt userFeedbackProvider() {
    return ratingPromptProvider.get();
  }

  /**
   * TimePickerState, which AppComponent supplies from its taskTimeFormatter().
   */
  @Override
  public TimePickerState dateTimeProvider() {
    return timePickerStateProvider.get();
  }

  /**
   * FirebaseAnalyticsWrapper from AppComponent.notificationsHelper().
   */
  @Override
  public FirebaseAnalyticsWrapper apiService() {
    return firebaseAnalyticsWrapperProvider.get();
  }

  @Override
  public BookingInteractor bookingInteractor() {
    return bookingInteractorProvider.get();
  }

  /**
   * TimeStringFormatter from AppComponent.timeFormatter(). On AppComponent, taskTimeFormatter()
   * instead supplies the TimePickerState, so match by type when rewiring.
   */
  @Override
  public TimeStringFormatter taskTimeFormatter() {
    return timeStringFormatterProvider.get();
  }

  /**
   * Clock from AppComponent.clock().
   */
  @Override
  public Clock timeFormatter() {
    return clockProvider.get();
  }

  /**
   * CardTypeMapper from the payments module, not cached here.
   */
  @Override
  public CardTypeMapper bookingDataStore() {
    return cardTypeMapperProvider.get();
  }

  /**
   * PaymentsInteractor from AppComponent.paymentsRepository().
   */
  @Override
  public PaymentsInteractor pushNotifier() {
    return paymentsInteractorProvider.get();
  }

  @Override
  public AppConfiguration configuration() {
    // AppConfiguration from AppComponent.appPreferences().
    return appConfigurationProvider.get();
  }

  /**
   * Every part is required. Setters reject null at once, and build() throws
   * IllegalStateException for any part never set.
   */
  public static final class Builder {
    private AppComponent applicationComponent;

    private MainScreenModule mainScreenModule;

    private LocationModule locationModule;

    private PaymentsModule paymentsModule;

    private NavigatorFactory networkNavigatorModule;

    private Builder() {
    }

    /**
     * Checks the parts in the order shown and reports only the first missing one. Every call makes
     * a new component with its own cached graph.
     */
    public MainScreenComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, AppComponent.class);
      Preconditions.checkBuilderRequirement(mainScreenModule, MainScreenModule.class);
      Preconditions.checkBuilderRequirement(locationModule, LocationModule.class);
      Preconditions.checkBuilderRequirement(paymentsModule, PaymentsModule.class);
      Preconditions.checkBuilderRequirement(networkNavigatorModule, NavigatorFactory.class);
      // The constructor only runs initialize(), which assigns providers without calling get()
      // itself.
      return new DaggerMainScreenComponent(applicationComponent, mainScreenModule, locationModule,
          paymentsModule, networkNavigatorModule);
    }

    public Builder applicationComponent(AppComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public Builder mainScreenModule(MainScreenModule mainScreenModule) {
      this.mainScreenModule = Preconditions.checkNotNull(mainScreenModule);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    public Builder paymentsModule(PaymentsModule paymentsModule) {
      this.paymentsModule = Preconditions.checkNotNull(paymentsModule);
      return this;
    }

    public Builder networkNavigatorModule(NavigatorFactory networkNavigatorModule) {
      this.networkNavigatorModule = Preconditions.checkNotNull(networkNavigatorModule);
      return this;
    }
  }

  /**
   * Each adapter asks AppComponent on every get() and caches nothing itself.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent applicationComponent;

    ApplicationProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(applicationComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ResourcesProvider implements Provider<Resources> {
    private final AppComponent applicationComponent;

    ResourcesProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNull(applicationComponent.resources(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read by the location settings manager and the presenter; no accessor exposes it.
   */
  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent applicationComponent;

    SharedPreferencesProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(applicationComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AccessibilityManagerProvider implements Provider<AccessibilityManager> {
    private final AppComponent applicationComponent;

    AccessibilityManagerProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AccessibilityManager get() {
      return Preconditions.checkNotNull(applicationComponent.accessibilityManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class InputMethodManagerProvider implements Provider<InputMethodManager> {
    private final AppComponent applicationComponent;

    InputMethodManagerProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public InputMethodManager get() {
      return Preconditions.checkNotNull(applicationComponent.inputMethodManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * A null from appRepository() throws NullPointerException when get() runs, not when the
   * component is built; the same holds for every adapter here.
   */
  private static class ErrorMapperProvider implements Provider<ErrorMapper> {
    private final AppComponent applicationComponent;

    ErrorMapperProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ErrorMapper get() {
      return Preconditions.checkNotNull(applicationComponent.appRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * PreferenceStore from persister(); it feeds the places history store, the route search
   * repository and the rating prompt store, and no accessor exposes it.
   */
  private static class PreferenceStoreProvider implements Provider<PreferenceStore> {
    private final AppComponent applicationComponent;

    PreferenceStoreProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PreferenceStore get() {
      return Preconditions.checkNotNull(applicationComponent.persister(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserAccountPersisterProvider implements Provider<UserAccountPersister> {
    private final AppComponent applicationComponent;

    UserAccountPersisterProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public UserAccountPersister get() {
      return Preconditions.checkNotNull(applicationComponent.userAccountPersister(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the payment manager and the route search repository, and is exposed as apiService().
   */
  private static class FirebaseAnalyticsWrapperProvider implements Provider<FirebaseAnalyticsWrapper> {
    private final AppComponent applicationComponent;

    FirebaseAnalyticsWrapperProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FirebaseAnalyticsWrapper get() {
      return Preconditions.checkNotNull(applicationComponent.notificationsHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the suggestions source, the route search repository, the presenter and
   * locationProvider().
   */
  private static class ConnectApiProvider implements Provider<ConnectApi> {
    private final AppComponent applicationComponent;

    ConnectApiProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ConnectApi get() {
      return Preconditions.checkNotNull(applicationComponent.analyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DebugPreferencesProvider implements Provider<DebugPreferences> {
    private final AppComponent applicationComponent;

    DebugPreferencesProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public DebugPreferences get() {
      return Preconditions.checkNotNull(applicationComponent.networkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EndpointBuilderProvider implements Provider<EndpointBuilder> {
    private final AppComponent applicationComponent;

    EndpointBuilderProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public EndpointBuilder get() {
      return Preconditions.checkNotNull(applicationComponent.appConfigurationProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ServerUrlSettingsProvider implements Provider<ServerUrlSettings> {
    private final AppComponent applicationComponent;

    ServerUrlSettingsProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ServerUrlSettings get() {
      return Preconditions.checkNotNull(applicationComponent.networkEnvironment(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ClockProvider implements Provider<Clock> {
    private final AppComponent applicationComponent;

    ClockProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Clock get() {
      return Preconditions.checkNotNull(applicationComponent.clock(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MapMarkerFactoryProvider implements Provider<MapMarkerFactory> {
    private final AppComponent applicationComponent;

    MapMarkerFactoryProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public MapMarkerFactory get() {
      return Preconditions.checkNotNull(applicationComponent.networkHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the DialogManager factory, the route search repository, the presenter and
   * rideRepository().
   */
  private static class ConfigurationRepositoryProvider implements Provider<ConfigurationRepository> {
    private final AppComponent applicationComponent;

    ConfigurationRepositoryProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ConfigurationRepository get() {
      return Preconditions.checkNotNull(applicationComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppConfigurationProvider implements Provider<AppConfiguration> {
    private final AppComponent applicationComponent;

    AppConfigurationProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppConfiguration get() {
      return Preconditions.checkNotNull(applicationComponent.appPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TimeStringFormatterProvider implements Provider<TimeStringFormatter> {
    private final AppComponent applicationComponent;

    TimeStringFormatterProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public TimeStringFormatter get() {
      return Preconditions.checkNotNull(applicationComponent.timeFormatter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read by most of the graph and by feature components through analyticsSender(). Each get() asks
   * appRouter() again, so any sharing rests on AppComponent.
   */
  private static class AnalyticsSenderProvider implements Provider<AnalyticsSender> {
    private final AppComponent applicationComponent;

    AnalyticsSenderProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AnalyticsSender get() {
      return Preconditions.checkNotNull(applicationComponent.appRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TimePickerStateProvider implements Provider<TimePickerState> {
    private final AppComponent applicationComponent;

    TimePickerStateProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public TimePickerState get() {
      return Preconditions.checkNotNull(applicationComponent.taskTimeFormatter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * AnalyticsController from cacheManager(); only the presenter reads it.
   */
  private static class AnalyticsControllerProvider implements Provider<AnalyticsController> {
    private final AppComponent applicationComponent;

    AnalyticsControllerProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AnalyticsController get() {
      return Preconditions.checkNotNull(applicationComponent.cacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BookingInteractorProvider implements Provider<BookingInteractor> {
    private final AppComponent applicationComponent;

    BookingInteractorProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public BookingInteractor get() {
      return Preconditions.checkNotNull(applicationComponent.bookingInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * PassengerApi from dataStore(); it feeds the route search repository and the rating prompt
   * store.
   */
  private static class PassengerApiProvider implements Provider<PassengerApi> {
    private final AppComponent applicationComponent;

    PassengerApiProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PassengerApi get() {
      return Preconditions.checkNotNull(applicationComponent.dataStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the DialogManager factory, the presenter and storage().
   */
  private static class AccountApiProvider implements Provider<AccountApi> {
    private final AppComponent applicationComponent;

    AccountApiProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AccountApi get() {
      return Preconditions.checkNotNull(applicationComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the route search repository, the presenter and pushNotifier().
   */
  private static class PaymentsInteractorProvider implements Provider<PaymentsInteractor> {
    private final AppComponent applicationComponent;

    PaymentsInteractorProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PaymentsInteractor get() {
      return Preconditions.checkNotNull(applicationComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
