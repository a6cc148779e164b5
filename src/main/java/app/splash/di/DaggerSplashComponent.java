/*
 * Wires the splash screen's object graph and injects a presenter into SplashScreenActivity.
 * Builder collects three non-null inputs, and build() passes them to the constructor, which runs
 * initialize() once to fill every provider field. Most providers are nested classes that forward
 * to an AppComponent getter and reject null. The view, DialogManager, GoogleApiAvailability and
 * final SplashPresenter are wrapped in DoubleCheck, so each is created once per component. bind()
 * fetches that shared presenter and sets it on the activity through SplashScreenInjector.
 */
package app.splash.di;

import android.app.Application;
import android.content.res.Resources;

import com.google.android.gms.common.GoogleApiAvailability;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.splashScreen.view.SplashScreenActivity;
import io.dortatia.connect.splashScreen.view.SplashScreenInjector;
import io.dortatia.connect.splashScreen.view.SplashScreenView;
import app.config.AppConfiguration;
import app.config.ServerUrlSettings;
import app.config.remote.ConfigurationRepository;
import app.di.interactor.AccountApi;
import app.di.settings2.UserAccountPersister;
import app.error.mapping.ErrorMapper;
import app.network.api.ConnectApi;
import app.payments.data.PaymentsInteractor;
import app.splash.inject.SplashPresenter;
import app.splash.inject.SplashPresenterFactory;
import app.splash.inject.SplashScreenPresenter;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;

public final class DaggerSplashComponent implements SplashScreenBinder {
  private Provider<SplashScreenView> splashViewProvider;

  private Provider<Application> applicationProvider;

  /**
   * Supplies IntentHelper, built by CacheStoreFactory from the Application provider.
   */
  private Provider<IntentHelper> loginServiceProvider;

  private Provider<AccountApi> splashRepositoryProvider;

  private Provider<ConfigurationRepository> analyticsProvider;

  private Provider<UserAccountPersister> settingsProvider;

  private Provider<PaymentsInteractor> paymentsProvider;

  private Provider<ErrorMapper> trackerProvider;

  private Provider<DialogManager> loginInteractorProvider;

  private Provider<Resources> resourcesProvider;

  /**
   * Holds ConnectApi, read from AppComponent.analyticsTracker() through ConfigProvider.
   */
  private Provider<ConnectApi> preferencesProvider;

  /**
   * Holds ServerUrlSettings, read from AppComponent.networkEnvironment() through
   * PreferencesProvider.
   */
  private Provider<ServerUrlSettings> configProvider;

  private Provider<GoogleApiAvailability> availabilityProvider;

  private Provider<AppConfiguration> analyticsTrackerProvider;

  /**
   * Unscoped: each get() makes SplashPresenterFactory build a new SplashScreenPresenter.
   */
  private Provider<SplashScreenPresenter> paymentRepositoryProvider;

  private Provider<SplashPresenter> splashPresenterProvider;

  private DaggerSplashComponent(
      SplashScreenModule splashScreenModule,
      NavigatorFactory loginModule,
      AppComponent appComponent) {
    initialize(splashScreenModule, loginModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each factory captures the provider objects it is given at
   * creation time. For example, loginServiceProvider needs applicationProvider already set, and
   * loginInteractorProvider needs loginServiceProvider, analyticsProvider and
   * splashRepositoryProvider. Passing a field that is still null would only fail later, when get()
   * is called.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final SplashScreenModule splashScreenModule,
      final NavigatorFactory loginModule,
      final AppComponent appComponent) {
    // DoubleCheck calls the module only on the first get() and returns that same view afterwards.
    this.splashViewProvider =
        DoubleCheck.provider(SplashViewProvider.create(splashScreenModule));
    this.applicationProvider = new ApplicationProvider(appComponent);
    this.loginServiceProvider = CacheStoreFactory.create(applicationProvider);
    this.splashRepositoryProvider =
        new SplashRepositoryProvider(appComponent);
    this.analyticsProvider = new AnalyticsProvider(appComponent);
    this.settingsProvider = new SettingsProvider(appComponent);
    this.paymentsProvider = new PaymentsProvider(appComponent);
    this.trackerProvider = new TrackerProvider(appComponent);
    // Scoped, so one DialogManager built from NavigatorFactory and the three providers is shared
    // by every presenter this component creates.
    this.loginInteractorProvider =
        DoubleCheck.provider(
            ApiClientFactory.create(
                loginModule,
                loginServiceProvider,
                analyticsProvider,
                splashRepositoryProvider));
    this.resourcesProvider = new ResourcesProvider(appComponent);
    // The field and class names differ from what they carry. Go by the types: this line yields
    // ConnectApi and the next yields ServerUrlSettings.
    this.preferencesProvider = new ConfigProvider(appComponent);
    this.configProvider = new PreferencesProvider(appComponent);
    this.availabilityProvider =
        DoubleCheck.provider(GoogleApiAvailabilityModule.create(splashScreenModule));
    this.analyticsTrackerProvider = new AnalyticsTrackerProvider(appComponent);
    // Arguments go in SplashScreenPresenter's constructor order. All fourteen types are distinct,
    // so a misplaced provider fails to compile rather than miswiring.
    this.paymentRepositoryProvider =
        SplashPresenterFactory.create(
            splashViewProvider,
            splashRepositoryProvider,
            analyticsProvider,
            settingsProvider,
            paymentsProvider,
            trackerProvider,
            loginInteractorProvider,
            resourcesProvider,
            applicationProvider,
            preferencesProvider,
            configProvider,
            loginServiceProvider,
            availabilityProvider,
            analyticsTrackerProvider);
    // This DoubleCheck is what keeps a single presenter: the inner provider would otherwise build
    // a new SplashScreenPresenter on each get().
    this.splashPresenterProvider =
        DoubleCheck.provider(
            SplashPresenterProvider.create(
                splashScreenModule, paymentRepositoryProvider));
  }

  /**
   * Every call gets the same scoped presenter, so activities bound through one component share it.
   */
  private SplashScreenActivity injectSplashActivity(SplashScreenActivity instance) {
    SplashScreenInjector.injectPresenter(instance, splashPresenterProvider.get());
    return instance;
  }

  /**
   * The activity returned by injectSplashActivity is discarded; injection happens in place.
   */
  @Override
  public void bind(SplashScreenActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  /**
   * Each setter rejects null at once through checkNotNull. build() then checks that all three
   * inputs were set.
   */
  public static final class Builder {
    private SplashScreenModule splashScreenModule;

    private NavigatorFactory loginModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The checks run in a fixed order, so if several inputs are missing, only the first is named
     * in the IllegalStateException.
     */
    public SplashScreenBinder build() {
      if (splashScreenModule == null) {
        throw new IllegalStateException(
            SplashScreenModule.class.getCanonicalName() + " must be set");
      }
      if (loginModule == null) {
        throw new IllegalStateException(
            NavigatorFactory.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSplashComponent(splashScreenModule, loginModule, appComponent);
    }

    public Builder splashScreenModule(SplashScreenModule splashScreenModule) {
      this.splashScreenModule = Preconditions.checkNotNull(splashScreenModule);
      return this;
    }

    public Builder navigatorFactory(NavigatorFactory loginModule) {
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.userAccountRepository() to Provider<AccountApi>. The component is asked on
   * every get() with no caching, and a null result becomes a NullPointerException. Each nested
   * provider below follows the same pattern with a different getter.
   */
  private static class SplashRepositoryProvider implements Provider<AccountApi> {
    private final AppComponent appComponent;

    SplashRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountApi get() {
      AccountApi p = appComponent.userAccountRepository();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }

  /**
   * Forwards to analyticsConfiguration() for ConfigurationRepository.
   */
  private static class AnalyticsProvider implements Provider<ConfigurationRepository> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigurationRepository get() {
      ConfigurationRepository p = appComponent.analyticsConfiguration();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }

  private static class SettingsProvider implements Provider<UserAccountPersister> {
    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserAccountPersister get() {
      UserAccountPersister p = appComponent.userAccountPersister();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }

  private static class PaymentsProvider implements Provider<PaymentsInteractor> {
    private final AppComponent appComponent;

    PaymentsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PaymentsInteractor get() {
      PaymentsInteractor p = appComponent.paymentsRepository();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }

  /**
   * Forwards to appRepository() for ErrorMapper.
   */
  private static class TrackerProvider implements Provider<ErrorMapper> {
    private final AppComponent appComponent;

    TrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorMapper get() {
      ErrorMapper p = appComponent.appRepository();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }

  private static class ResourcesProvider implements Provider<Resources> {
    private final AppComponent appComponent;

    ResourcesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Resources get() {
      Resources p = appComponent.resources();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }

  /**
   * Forwards to analyticsTracker() for ConnectApi.
   */
  private static class ConfigProvider implements Provider<ConnectApi> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConnectApi get() {
      ConnectApi p = appComponent.analyticsTracker();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }

  /**
   * Forwards to networkEnvironment() for ServerUrlSettings.
   */
  private static class PreferencesProvider implements Provider<ServerUrlSettings> {
    private final AppComponent appComponent;

    PreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServerUrlSettings get() {
      ServerUrlSettings p = appComponent.networkEnvironment();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }

  /**
   * Forwards to appPreferences() for AppConfiguration.
   */
  private static class AnalyticsTrackerProvider implements Provider<AppConfiguration> {
    private final AppComponent appComponent;

    AnalyticsTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppConfiguration get() {
      AppConfiguration p = appComponent.appPreferences();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      Application p = appComponent.application();
      if (p == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return p;
    }
  }
}
