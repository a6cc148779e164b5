/*
 * Creates the application-wide object graph. The Builder takes an AppModule plus optional
 * stateless modules, and the constructor calls initialize(), which assigns every provider field in
 * dependency order. DoubleCheck wrappers and lambda providers call nothing until their first
 * get(), so most objects come into existence on the first accessor call or injection that reaches
 * them. The accessor methods let screen components such as the external-auth and web view ones
 * pull bindings from this graph. Shared state lives in the DoubleCheck-wrapped bindings:
 * preferences, Gson, the HTTP client, the user persister, the configuration repository, and the
 * booking, payments and account interactors.
 */
package io.dortatia.connect.base.di;

import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import app.analytics.AnalyticsSender;
import app.analytics.consent.AnalyticsController;
import app.analytics.di.AnalyticsModule;
import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.booking.poll.BookingPollTimer;
import app.booking.poll.di.BookingModule;
import app.booking.poll.socket.BookingUpdateSource;
import app.booking.poll.socket.WebSocketBookingUpdateSource;
import app.config.AppConfiguration;
import app.config.ConfigStrings;
import app.config.ServerUrlSettings;
import app.config.remote.ConfigurationRepository;
import app.config.remote.ConfigurationRepositoryImpl;
import app.core.di.AppRestarter;
import app.core.di.FeatureToggle;
import app.core.di.InstallationId;
import app.core.prefs.PreferenceStore;
import app.core.prefs.PrefsStoreFactory;
import app.core.resources.Clock;
import app.core.resources.ResourceFormatterFactory;
import app.core.resources.ResourceManagerFactory;
import app.core.resources.StringResourcesFactory;
import app.core.resources.TimePickerState;
import app.core.resources.TimeStringFormatter;
import app.core.storage.AppVersion;
import app.core.storage.DebugPreferences;
import app.core.storage.EndpointBuilder;
import app.core.storage.LocalDatabaseFactory;
import app.di.analytics.AnalyticsFactory;
import app.di.analytics.RemoteConfigRepositoryImpl;
import app.di.interactor.AccountApi;
import app.di.interactor.InteractorFactory;
import app.di.module.ApiServiceFactory;
import app.di.module.AppConfigFactory;
import app.di.module.HttpClientFactory;
import app.di.module.LocalDataFactory;
import app.di.module.LocationProviderFactory;
import app.di.module.NetworkModule;
import app.di.module.PreferencesStoreFactory;
import app.di.module.RepositoryFactory;
import app.di.module.RetrofitFactory;
import app.di.module.RxCallAdapterFactory;
import app.di.module.ServiceFactory;
import app.di.settings.RemoteConfigFactory;
import app.di.settings.RemoteConfigModule;
import app.di.settings.RemoteSettingsFactory;
import app.di.settings.ResourceSettingsFactory;
import app.di.settings.StoreFactory;
import app.di.settings2.SettingsStoreFactory;
import app.di.settings2.UserAccountPersister;
import app.error.mapping.ErrorMapper;
import app.mainscreen.mapfeature.helper.MapMarkerFactory;
import app.network.ConnectivityObserver;
import app.network.api.ConnectApi;
import app.network.api.ConnectRetrofitService;
import app.network.passenger.PassengerApi;
import app.network.passenger.PassengerRetrofitService;
import app.payments.data.PaymentsInteractor;
import app.payments.data.SessionFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.base.ConnectApplication;
import io.dortatia.connect.base.pushNotifications.FirebaseMessagingService;
import io.dortatia.connect.base.pushNotifications.FirebaseMessagingServiceInjector;
import io.dortatia.connect.base.pushNotifications.registration.NotificationHelperFactory;
import io.dortatia.connect.base.pushNotifications.registration.PushNotificationRegistrar;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.booking.interactor.BookingInteractorFactory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import secure.storage.core.SecureStorage;

/**
 * The application graph. Bindings marked @PerApplication in their module are cached with
 * DoubleCheck; the others are built again on every get(). Modules without factory classes are
 * asked directly.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> applicationProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<AccessibilityManager> accessibilityManagerProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<FeatureToggle> featureToggleProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<SharedPreferences> encryptedPreferencesProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<FirebaseInstanceId> firebaseInstanceIdProvider;

  private Provider<DebugPreferences> debugPreferencesProvider;

  private Provider<AppRestarter> appRestarterProvider;

  private Provider<MapMarkerFactory> mapMarkerFactoryProvider;

  private Provider<SecureStorage> secureStorageProvider;

  private Provider<Clock> clockProvider;

  private Provider<TimeStringFormatter> timeStringFormatterProvider;

  private Provider<TimePickerState> timePickerStateProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  private Provider<FirebaseAnalyticsWrapper> firebaseAnalyticsWrapperProvider;

  private Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private Provider<AppConfiguration> appConfigurationProvider;

  private Provider<RemoteConfigRepositoryImpl> remoteConfigRepositoryProvider;

  private Provider<AnalyticsController> analyticsControllerProvider;

  private Provider<AnalyticsSender> analyticsSenderProvider;

  private Provider<ConfigStrings> configStringsProvider;

  private Provider<PreferenceStore> preferenceStoreProvider;

  private Provider<UserAccountPersister> userAccountPersisterProvider;

  private Provider<ServerUrlSettings> serverUrlSettingsProvider;

  private Provider<EndpointBuilder> endpointBuilderProvider;

  private Provider<AppVersion> appVersionProvider;

  private Provider<InstallationId> installationIdProvider;

  private Provider<ConnectivityObserver> connectivityObserverProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider;

  private Provider<ConnectRetrofitService> connectRetrofitServiceProvider;

  private Provider<ConnectApi> connectApiProvider;

  private Provider<PassengerRetrofitService> passengerRetrofitServiceProvider;

  private Provider<PassengerApi> passengerApiProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  private Provider<PaymentsInteractor> paymentsInteractorProvider;

  private Provider<BookingPollTimer> bookingPollTimerProvider;

  private Provider<BookingUpdateSource> bookingUpdateSourceProvider;

  private Provider<BookingInteractor> bookingInteractorProvider;

  private Provider<PushNotificationRegistrar> pushNotificationRegistrarProvider;

  private Provider<AccountApi> accountApiProvider;

  private DaggerAppComponent(AppModule appModule, InteractorModule interactorModule,
      NetworkModule networkModule, RemoteConfigModule remoteConfigModule,
      AnalyticsModule analyticsModule, BookingModule bookingModule) {
    initialize(appModule, interactorModule, networkModule, remoteConfigModule, analyticsModule,
        bookingModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is assigned before a later one captures it.
   */
  private void initialize(final AppModule appModule, final InteractorModule interactorModule,
      final NetworkModule networkModule, final RemoteConfigModule remoteConfigModule,
      final AnalyticsModule analyticsModule, final BookingModule bookingModule) {
    // An uncached method reference, so every dependent that needs the Application calls the module
    // again.
    this.applicationProvider = appModule::provideApplication;
    // Cached Resources, read by the error mapper, marker factory, resource manager, config
    // strings, endpoint builder and push registrar.
    this.resourcesProvider = DoubleCheck.provider(appModule::provideResources);
    this.accessibilityManagerProvider =
        DoubleCheck.provider(appModule::provideAccessibilityManager);
    this.inputMethodManagerProvider = DoubleCheck.provider(appModule::provideInputMethodManager);
    this.notificationManagerProvider =
        DoubleCheck.provider(appModule::provideNotificationManager);
    // Uncached FeatureToggle, read by the remote-config factory and the HTTP client factory.
    this.featureToggleProvider = appModule::provideLocalStorage;
    // The plain default preferences serve every consumer but the user record, which alone reads
    // the encrypted ones.
    this.sharedPreferencesProvider =
        DoubleCheck.provider(ProvideSharedPreferencesFactory.create(appModule));
    this.encryptedPreferencesProvider =
        DoubleCheck.provider(appModule::provideEncryptedPreferences);
    this.gsonProvider = DoubleCheck.provider(appModule::provideGson);
    // Built from the shared Gson and Resources, and exposed to screens through appRepository().
    this.errorMapperProvider = DoubleCheck.provider(
        () -> appModule.provideCacheFactory(gsonProvider.get(), resourcesProvider.get()));
    this.firebaseInstanceIdProvider = DoubleCheck.provider(appModule::provideFirebaseInstanceId);
    this.debugPreferencesProvider = DoubleCheck.provider(
        () -> appModule.provideSharedPreferencesHelper(sharedPreferencesProvider.get()));
    this.appRestarterProvider = DoubleCheck.provider(appModule::provideNetworkHelper);
    this.mapMarkerFactoryProvider = DoubleCheck.provider(
        () -> appModule.provideTaskCache(resourcesProvider.get()));
    // The cached SecureStorage has one reader: the settings store behind the user persister.
    this.secureStorageProvider = DoubleCheck.provider(ProvideClientFactory.create(appModule));
    // Each get() creates a new StringResources and calls provideClock again. The booking
    // interactor, the resource managers and the messaging service each resolve their Clock
    // separately.
    this.clockProvider = () -> appModule.provideClock(StringResourcesFactory.create().get());
    // Not cached here. Its resource manager is built from the cached Resources and the uncached
    // Clock provider.
    this.timeStringFormatterProvider = ProvideRepositoryFactory.create(appModule,
        ResourceManagerFactory.create(resourcesProvider, clockProvider));
    // One time-picker state for the app: the picker, the bubbles and the route search share the chosen time.
    this.timePickerStateProvider = DoubleCheck.provider(ProvideMapperFactory.create(interactorModule,
        ResourceFormatterFactory.create(clockProvider)));
    // Reads the Application through its provider on each call. The wrapper below combines this
    // with Crashlytics, and it too is rebuilt on every get().
    this.firebaseAnalyticsProvider =
        () -> analyticsModule.provideFirebaseAnalytics(applicationProvider.get());
    this.firebaseCrashlyticsProvider = analyticsModule::provideFirebaseCrashlytics;
    this.firebaseAnalyticsWrapperProvider = () -> analyticsModule.provideFirebaseAnalyticsWrapper(
        firebaseAnalyticsProvider.get(), firebaseCrashlyticsProvider.get());
    // Seeded from FeatureToggle. App settings and the remote-config repository both read this
    // provider.
    this.firebaseRemoteConfigProvider =
        RemoteConfigFactory.create(remoteConfigModule, featureToggleProvider);
    this.appConfigurationProvider = RemoteSettingsFactory.create(remoteConfigModule,
        firebaseRemoteConfigProvider, firebaseAnalyticsWrapperProvider);
    this.remoteConfigRepositoryProvider =
        AnalyticsFactory.create(firebaseRemoteConfigProvider, firebaseAnalyticsWrapperProvider);
    // Not cached, so each AnalyticsSender build also makes a new controller. Both read the shared
    // default SharedPreferences.
    this.analyticsControllerProvider = () -> analyticsModule.provideAnalyticsController(
        sharedPreferencesProvider.get(), firebaseAnalyticsWrapperProvider.get(),
        remoteConfigRepositoryProvider.get());
    this.analyticsSenderProvider = () -> analyticsModule.provideRideAnalytics(
        firebaseAnalyticsWrapperProvider.get(), analyticsControllerProvider.get());
    this.configStringsProvider =
        ResourceSettingsFactory.create(remoteConfigModule, resourcesProvider);
    // Every get() creates a fresh PrefsStoreFactory over the cached Gson and SharedPreferences and
    // calls providePersister again. The configuration repository, payments, booking and the
    // persister() accessor each resolve it on their own.
    this.preferenceStoreProvider = () -> appModule.providePersister(PrefsStoreFactory.create(
        gsonProvider, sharedPreferencesProvider, firebaseAnalyticsWrapperProvider).get());
    // One persister for the app: it caches the signed-in user, which the header interceptor reads.
    this.userAccountPersisterProvider = DoubleCheck.provider(ProvideAdapterFactory.create(appModule,
        SettingsStoreFactory.create(secureStorageProvider, encryptedPreferencesProvider,
            sharedPreferencesProvider, gsonProvider)));
    // URL settings are read from config strings and the plain SharedPreferences. The endpoint
    // builder and both Retrofit services depend on them.
    this.serverUrlSettingsProvider = PreferencesStoreFactory.create(networkModule,
        configStringsProvider, sharedPreferencesProvider);
    this.endpointBuilderProvider = ProvideConfigFactory.create(appModule, configStringsProvider,
        serverUrlSettingsProvider, resourcesProvider);
    // The app version and installation id go into the shared HTTP client. The connectivity
    // observer below goes only to the booking interactor.
    this.appVersionProvider = LocalDatabaseFactory.create(applicationProvider);
    this.installationIdProvider = LocationProviderFactory.create(networkModule, applicationProvider);
    this.connectivityObserverProvider = AppConfigFactory.create(networkModule, applicationProvider);
    // One client for the whole application, so every service shares its interceptors.
    this.okHttpClientProvider = DoubleCheck.provider(HttpClientFactory.create(networkModule,
        configStringsProvider, appVersionProvider, installationIdProvider,
        userAccountPersisterProvider, featureToggleProvider));
    // The converter and call adapter are shared inputs of both Retrofit service factories below.
    this.gsonConverterFactoryProvider = RetrofitFactory.create(networkModule, gsonProvider);
    this.callAdapterFactoryProvider = RxCallAdapterFactory.create(networkModule);
    // The Connect and passenger services receive the same client, converter, adapter and URL
    // settings; only the service factory differs.
    this.connectRetrofitServiceProvider = ServiceFactory.create(networkModule,
        okHttpClientProvider, gsonConverterFactoryProvider, callAdapterFactoryProvider,
        serverUrlSettingsProvider);
    // Not cached at this level. Each analyticsTracker() call goes through the factory again.
    this.connectApiProvider = RepositoryFactory.create(networkModule, connectRetrofitServiceProvider);
    this.passengerRetrofitServiceProvider = ApiServiceFactory.create(networkModule,
        okHttpClientProvider, gsonConverterFactoryProvider, callAdapterFactoryProvider,
        serverUrlSettingsProvider);
    // The passenger API feeds configuration, payments, booking, push registration and the account
    // interactor.
    this.passengerApiProvider =
        LocalDataFactory.create(networkModule, passengerRetrofitServiceProvider);
    // One repository for the app: it holds the invitation code and the PKCE verifier in memory.
    this.configurationRepositoryProvider = DoubleCheck.provider(StoreFactory.create(remoteConfigModule,
        () -> new ConfigurationRepositoryImpl(passengerApiProvider.get(), connectApiProvider.get(),
            preferenceStoreProvider.get(), appConfigurationProvider.get(),
            endpointBuilderProvider.get())));
    // One instance for the application: its token, credential and payment-method streams are shared by the screens.
    this.paymentsInteractorProvider = DoubleCheck.provider(ProvideTrackerFactory.create(interactorModule,
        SessionFactory.create(passengerApiProvider, userAccountPersisterProvider,
            preferenceStoreProvider)));
    // Uncached. The booking interactor factory receives this provider itself, not a timer
    // instance.
    this.bookingPollTimerProvider = bookingModule::provideBookingPollTimer;
    // Each get() constructs a new WebSocketBookingUpdateSource on the shared OkHttpClient and
    // Gson, which the module may wrap.
    this.bookingUpdateSourceProvider = () -> bookingModule.provideBookingUpdateSource(
        new WebSocketBookingUpdateSource(okHttpClientProvider.get(), gsonProvider.get()));
    // One interactor for the app: the main, ride, card and upcoming-rides presenters share its
    // booking state and streams.
    this.bookingInteractorProvider = DoubleCheck.provider(() -> bookingModule.provideBookingInteractor(
        BookingInteractorFactory.create(passengerApiProvider, bookingUpdateSourceProvider,
            bookingPollTimerProvider, connectivityObserverProvider, preferenceStoreProvider,
            clockProvider, analyticsSenderProvider).get()));
    // Not cached. The account interactor and the messaging service resolve it separately.
    this.pushNotificationRegistrarProvider = NotificationHelperFactory.create(
        firebaseAnalyticsWrapperProvider, firebaseInstanceIdProvider, passengerApiProvider,
        userAccountPersisterProvider, notificationManagerProvider, resourcesProvider);
    // One instance for the application: its login, logout and documents streams are shared by the screens.
    this.accountApiProvider = DoubleCheck.provider(ProvideListenerFactory.create(interactorModule,
        InteractorFactory.create(passengerApiProvider, userAccountPersisterProvider,
            paymentsInteractorProvider, bookingInteractorProvider,
            pushNotificationRegistrarProvider)));
  }

  /**
   * ConnectApplication has no injected members; the call only makes sure the graph exists.
   */
  @Override
  public void injectApplication(ConnectApplication app) {}

  /**
   * Resolves three bindings into the service in this order: the registrar, the cached booking
   * interactor, and a Clock built anew.
   */
  @Override
  public void injectMessagingService(FirebaseMessagingService service) {
    FirebaseMessagingServiceInjector.injectNotificationHelper(service,
        pushNotificationRegistrarProvider.get());
    FirebaseMessagingServiceInjector.injectBookingInteractor(service,
        bookingInteractorProvider.get());
    FirebaseMessagingServiceInjector.injectNotificationSettings(service, clockProvider.get());
  }

  @Override
  public ErrorMapper appRepository() {
    return errorMapperProvider.get();
  }

  @Override
  public PreferenceStore persister() {
    return preferenceStoreProvider.get();
  }

  /**
   * Cached, so every screen calling this shares the persister that the HTTP client reads.
   */
  @Override
  public UserAccountPersister userAccountPersister() {
    return userAccountPersisterProvider.get();
  }

  @Override
  public FirebaseAnalyticsWrapper notificationsHelper() {
    return firebaseAnalyticsWrapperProvider.get();
  }

  @Override
  public ConnectApi analyticsTracker() {
    return connectApiProvider.get();
  }

  @Override
  public DebugPreferences networkClient() {
    return debugPreferencesProvider.get();
  }

  @Override
  public EndpointBuilder appConfigurationProvider() {
    return endpointBuilderProvider.get();
  }

  @Override
  public ServerUrlSettings networkEnvironment() {
    return serverUrlSettingsProvider.get();
  }

  @Override
  public Clock clock() {
    return clockProvider.get();
  }

  @Override
  public Application application() {
    return applicationProvider.get();
  }

  @Override
  public SharedPreferences sharedPreferences() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public MapMarkerFactory networkHelper() {
    return mapMarkerFactoryProvider.get();
  }

  @Override
  public ConfigurationRepository analyticsConfiguration() {
    // Cached, so the external-auth and web view components built on this graph share one
    // repository.
    return configurationRepositoryProvider.get();
  }

  @Override
  public AppConfiguration appPreferences() {
    // Not cached here: each call goes through the remote-settings factory again.
    return appConfigurationProvider.get();
  }

  @Override
  public TimeStringFormatter timeFormatter() {
    return timeStringFormatterProvider.get();
  }

  @Override
  public AnalyticsSender appRouter() {
    return analyticsSenderProvider.get();
  }

  @Override
  public TimePickerState taskTimeFormatter() {
    return timePickerStateProvider.get();
  }

  @Override
  public AnalyticsController cacheManager() {
    return analyticsControllerProvider.get();
  }

  @Override
  public Resources resources() {
    return resourcesProvider.get();
  }

  @Override
  public AccessibilityManager accessibilityManager() {
    return accessibilityManagerProvider.get();
  }

  @Override
  public InputMethodManager inputMethodManager() {
    return inputMethodManagerProvider.get();
  }

  @Override
  public BookingInteractor bookingInteractor() {
    // Cached, so every caller and the messaging service see the same booking state.
    return bookingInteractorProvider.get();
  }

  @Override
  public PassengerApi dataStore() {
    return passengerApiProvider.get();
  }

  @Override
  public AccountApi userAccountRepository() {
    return accountApiProvider.get();
  }

  @Override
  public PaymentsInteractor paymentsRepository() {
    return paymentsInteractorProvider.get();
  }

  /**
   * Only AppModule must be set, because it holds the Application; the other modules have no
   * state and are made here when not given.
   */
  public static final class Builder {
    private AppModule appModule;

    private InteractorModule interactorModule;

    private NetworkModule networkModule;

    private RemoteConfigModule remoteConfigModule;

    private AnalyticsModule analyticsModule;

    private BookingModule bookingModule;

    private Builder() {}

    /**
     * AppModule is checked first, and a missing one throws IllegalStateException. Absent modules
     * are then filled with fresh instances stored on the builder. A second build() reuses those
     * modules but produces a separate graph with separate caches.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (interactorModule == null) {
        this.interactorModule = new InteractorModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (remoteConfigModule == null) {
        this.remoteConfigModule = new RemoteConfigModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (bookingModule == null) {
        this.bookingModule = new BookingModule();
      }
      return new DaggerAppComponent(appModule, interactorModule, networkModule,
          remoteConfigModule, analyticsModule, bookingModule);
    }

    /**
     * The only setter on the Builder, so build() always creates the other modules itself. A null
     * argument throws NullPointerException immediately.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
