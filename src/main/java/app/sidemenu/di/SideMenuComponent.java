/*
 * Builds the object graph that gives SideMenuLayout its presenter, from a SideMenuModule and a
 * MainScreenComponent. The builder checks that both are set, the constructor wires providers, and
 * inject hands the layout a SideMenuPresenter. Most dependencies come from MainScreenComponent
 * through adapter providers that call one of its methods on every get(). The Application adapter
 * also feeds CacheStoreFactory and AppServiceFactory. Everything meets in
 * SideMenuPresenterImpl_Factory, and SideMenuPresenterFactory passes its result through the
 * module. Only the view and the final presenter are wrapped in DoubleCheck.
 */
package app.sidemenu.di;

import android.app.Application;

import app.di.interactor.AccountApi;
import app.di.settings2.UserAccountPersister;
import app.config.AppConfiguration;
import app.config.ServerUrlSettings;
import app.config.remote.ConfigurationRepository;
import app.core.di.AppModuleFactory;
import app.core.di.AppRestarter;
import app.core.di.AppServiceFactory;
import app.core.storage.CacheStoreFactory;
import app.core.storage.DebugPreferences;
import app.core.storage.EndpointBuilder;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.error.mapping.ErrorMapper;
import app.di.providers.MainScreenComponent;
import app.sidemenu.presenter.SideMenuPresenter;
import app.sidemenu.presenter.SideMenuPresenterImpl;
import app.sidemenu.presenter.SideMenuPresenterImpl_Factory;
import app.mainscreen.presenter.MainScreenRouter;
import app.network.api.ConnectApi;
import app.payments.data.PaymentsInteractor;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuLayout;
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuLayout_MembersInjector;
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuView;
import javax.inject.Provider;

/**
 * Layouts injected through one instance share a presenter; a new build() produces a separate
 * graph.
 */
public final class SideMenuComponent implements SideMenuViewInjector {
  /**
   * Memoized, so SideMenuModule.provideSideMenuView() runs at most once per component.
   */
  private Provider<SideMenuView> provideSideMenuViewProvider;

  private Provider<EndpointBuilder> correlationBookingProvider;

  /**
   * IntentHelper built by CacheStoreFactory on top of the Application adapter.
   */
  private Provider<IntentHelper> correlationFeatureProvider;

  /**
   * Never passed to the presenter directly; it only feeds CacheStoreFactory and AppServiceFactory,
   * which share this one adapter.
   */
  private Provider<Application> correlationTrackingProvider;

  private Provider<AppConfiguration> correlationDataProvider;

  private Provider<DebugPreferences> correlationFeatureCorrelationDataProvider;

  /**
   * AppRestarter built by AppServiceFactory on the same Application adapter.
   */
  private Provider<AppRestarter> correlationIntentProvider;

  private Provider<ServerUrlSettings> correlationConfigurationProvider;

  private Provider<AccountApi> correlationVendorInfoProvider;

  private Provider<UserAccountPersister> correlationSourceProvider;

  private Provider<ConfigurationRepository> correlationTypeProvider;

  private Provider<PaymentsInteractor> correlationOutpassProvider;

  private Provider<ErrorMapper> correlationCountryCodeProvider;

  private Provider<ConnectApi> correlationDelegateProvider;

  private Provider<MainScreenRouter> correlationRequesterProvider;

  private Provider<DialogManager> correlationUtmParametersProvider;

  /**
   * Not memoized, but only SideMenuPresenterFactory reads it, behind DoubleCheck. Through inject
   * it therefore builds one SideMenuPresenterImpl per component.
   */
  private Provider<SideMenuPresenterImpl> sideMenuPresenterImpl2Provider;

  /**
   * The provider inject reads; DoubleCheck returns its first result on every call.
   */
  private Provider<SideMenuPresenter> providePresenterProvider;

  /**
   * Both sideMenuModule and appComponent must be set on the returned builder before build().
   */
  public static SideMenuComponentBuilder builder() {
    return new SideMenuComponentBuilder();
  }

  /**
   * Order matters wherever a line reads a field set earlier. The AppServiceFactory line reads
   * correlationTrackingProvider, which is assigned only inside the CacheStoreFactory line.
   * Swapping them would give AppServiceFactory null.
   */
  private void initialize(final SideMenuModule sideMenuModuleParam,
      final MainScreenComponent mainScreenComponentParam) {
    this.provideSideMenuViewProvider = DoubleCheck.provider(SideMenuViewFactory.create(sideMenuModuleParam));
    // Each adapter created here only stores mainScreenComponentParam; nothing is read from it
    // until a get().
    this.correlationBookingProvider = new SideMenuNetworkProvider(mainScreenComponentParam);
    // The inner assignment stores the Application adapter and hands the same object to
    // CacheStoreFactory.
    this.correlationFeatureProvider = CacheStoreFactory.create(correlationTrackingProvider = new SideMenuApplicationProvider(mainScreenComponentParam));
    this.correlationDataProvider = new SideMenuConfigProvider(mainScreenComponentParam);
    this.correlationFeatureCorrelationDataProvider = new SideMenuStorageProvider(mainScreenComponentParam);
    // Uses the Application adapter stored two lines up, so this line must stay below that one.
    this.correlationIntentProvider = AppServiceFactory.create(correlationTrackingProvider);
    this.correlationConfigurationProvider = new SideMenuAccountProvider(mainScreenComponentParam);
    this.correlationVendorInfoProvider = new SideMenuRideProvider(mainScreenComponentParam);
    this.correlationSourceProvider = new SideMenuTripProvider(mainScreenComponentParam);
    this.correlationTypeProvider = new SideMenuUserProvider(mainScreenComponentParam);
    this.correlationOutpassProvider = new SideMenuPreferencesProvider(mainScreenComponentParam);
    this.correlationCountryCodeProvider = new SideMenuLocationProvider(mainScreenComponentParam);
    this.correlationDelegateProvider = new SideMenuTrackerProvider(mainScreenComponentParam);
    this.correlationRequesterProvider = new SideMenuRouterProvider(mainScreenComponentParam);
    this.correlationUtmParametersProvider = new SideMenuSessionProvider(mainScreenComponentParam);
    // Arguments are positional and must follow the order of SideMenuPresenterImpl_Factory.create's
    // parameters. Any types that coincide would not be caught if two were swapped. The feature toggle
    // screen factory is created inline because nothing else in this component uses it.
    this.sideMenuPresenterImpl2Provider = SideMenuPresenterImpl_Factory.create(provideSideMenuViewProvider, correlationBookingProvider, correlationFeatureProvider, correlationDataProvider, correlationFeatureCorrelationDataProvider, correlationIntentProvider, correlationConfigurationProvider, correlationVendorInfoProvider, correlationSourceProvider, correlationTypeProvider, correlationOutpassProvider, correlationCountryCodeProvider, correlationDelegateProvider, AppModuleFactory.create(), correlationRequesterProvider, correlationUtmParametersProvider);
    // SideMenuPresenterFactory returns the SideMenuPresenterImpl it receives, so the presenter the
    // layout sees is that implementation instance.
    this.providePresenterProvider = DoubleCheck.provider(SideMenuPresenterFactory.create(sideMenuModuleParam, sideMenuPresenterImpl2Provider));
  }

  /**
   * The first call builds the presenter chain, and later calls get the cached presenter. The
   * layout passed in is returned.
   */
  private SideMenuLayout injectSideMenuLayout(SideMenuLayout instance) {
    SideMenuLayout_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(SideMenuLayout view) {
    injectSideMenuLayout(view);
  }

  /**
   * Reached only from build(), after both requirements are checked.
   */
  private SideMenuComponent(SideMenuModule sideMenuModuleParam,
      MainScreenComponent mainScreenComponentParam) {
    initialize(sideMenuModuleParam, mainScreenComponentParam);
  }

  /**
   * Its appComponent field holds the MainScreenComponent, and setter order does not matter.
   */
  public static final class SideMenuComponentBuilder {
    private MainScreenComponent appComponent;

    private SideMenuModule sideMenuModule;

    private SideMenuComponentBuilder() {
    }

    /**
     * Throws IllegalStateException naming whichever requirement was never set.
     */
    public SideMenuViewInjector build() {
      Preconditions.checkBuilderRequirement(sideMenuModule, SideMenuModule.class);
      Preconditions.checkBuilderRequirement(appComponent, MainScreenComponent.class);
      return new SideMenuComponent(sideMenuModule, appComponent);
    }

    public SideMenuComponentBuilder sideMenuModule(SideMenuModule sideMenuModule) {
      // A null argument fails here with NullPointerException rather than at build().
      this.sideMenuModule = Preconditions.checkNotNull(sideMenuModule);
      return this;
    }

    public SideMenuComponentBuilder appComponent(MainScreenComponent appComponent) {
      // Same immediate null rejection for the MainScreenComponent.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Returns mainScreenComponent.errorHandler() as the EndpointBuilder on every get(), without
   * caching. A null result throws NullPointerException with the message below.
   */
  private static class SideMenuNetworkProvider implements Provider<EndpointBuilder> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuNetworkProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public EndpointBuilder get() {
      return Preconditions.checkNotNull(mainScreenComponent.errorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads application() on each get(); this is the adapter shared by CacheStoreFactory and
   * AppServiceFactory.
   */
  private static class SideMenuApplicationProvider implements Provider<Application> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuApplicationProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(mainScreenComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads configuration() on each get() as the AppConfiguration.
   */
  private static class SideMenuConfigProvider implements Provider<AppConfiguration> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuConfigProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public AppConfiguration get() {
      return Preconditions.checkNotNull(mainScreenComponent.configuration(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads schedulers() on each get() as the DebugPreferences.
   */
  private static class SideMenuStorageProvider implements Provider<DebugPreferences> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuStorageProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public DebugPreferences get() {
      return Preconditions.checkNotNull(mainScreenComponent.schedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads connectivity() on each get() as the ServerUrlSettings.
   */
  private static class SideMenuAccountProvider implements Provider<ServerUrlSettings> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuAccountProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public ServerUrlSettings get() {
      return Preconditions.checkNotNull(mainScreenComponent.connectivity(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads storage() on each get() as the AccountApi.
   */
  private static class SideMenuRideProvider implements Provider<AccountApi> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuRideProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public AccountApi get() {
      return Preconditions.checkNotNull(mainScreenComponent.storage(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads rideStatusRepository() on each get() as the UserAccountPersister.
   */
  private static class SideMenuTripProvider implements Provider<UserAccountPersister> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuTripProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public UserAccountPersister get() {
      return Preconditions.checkNotNull(mainScreenComponent.rideStatusRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads rideRepository() on each get() as the ConfigurationRepository.
   */
  private static class SideMenuUserProvider implements Provider<ConfigurationRepository> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuUserProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public ConfigurationRepository get() {
      return Preconditions.checkNotNull(mainScreenComponent.rideRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads pushNotifier() on each get() as the PaymentsInteractor.
   */
  private static class SideMenuPreferencesProvider implements Provider<PaymentsInteractor> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuPreferencesProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public PaymentsInteractor get() {
      return Preconditions.checkNotNull(mainScreenComponent.pushNotifier(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads locationRepository() on each get() as the ErrorMapper.
   */
  private static class SideMenuLocationProvider implements Provider<ErrorMapper> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuLocationProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public ErrorMapper get() {
      return Preconditions.checkNotNull(mainScreenComponent.locationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads locationProvider() on each get() as the ConnectApi.
   */
  private static class SideMenuTrackerProvider implements Provider<ConnectApi> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuTrackerProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public ConnectApi get() {
      return Preconditions.checkNotNull(mainScreenComponent.locationProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads mainScreenRouter() on each get(); it is passed to the presenter factory after the inline
   * AppModuleFactory argument.
   */
  private static class SideMenuRouterProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuRouterProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public MainScreenRouter get() {
      return Preconditions.checkNotNull(mainScreenComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads dialogHelper() on each get() as the DialogManager, the last positional argument to the
   * presenter factory.
   */
  private static class SideMenuSessionProvider implements Provider<DialogManager> {
    private final MainScreenComponent mainScreenComponent;

    SideMenuSessionProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public DialogManager get() {
      return Preconditions.checkNotNull(mainScreenComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
