/*
 * Builds a SplashScreenPresenter from fourteen dependencies. The constructor and create() only
 * store the providers. Each get() calls every provider once, in declaration order, and passes the
 * results positionally to newInstance, which calls the presenter constructor. The factory caches
 * nothing, so every get() yields a new presenter.
 */
package app.splash.inject;

import android.app.Application;
import android.content.res.Resources;

import com.google.android.gms.common.GoogleApiAvailability;

import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.splashScreen.view.SplashScreenView;
import app.config.AppConfiguration;
import app.config.ServerUrlSettings;
import app.config.remote.ConfigurationRepository;
import app.di.interactor.AccountApi;
import app.di.settings2.UserAccountPersister;
import app.error.mapping.ErrorMapper;
import app.network.api.ConnectApi;
import app.payments.data.PaymentsInteractor;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;

public final class SplashPresenterFactory implements Factory<SplashScreenPresenter> {
  /**
   * Field names don't follow their types; the type parameter tells what each supplies. For
   * example, analyticsRepository yields AccountApi, tracker yields ConfigurationRepository and
   * config yields ConnectApi.
   */
  private final Provider<SplashScreenView> view;

  private final Provider<AccountApi> analyticsRepository;

  private final Provider<ConfigurationRepository> tracker;

  private final Provider<UserAccountPersister> splashRepository;

  private final Provider<PaymentsInteractor> payments;

  private final Provider<ErrorMapper> trackerProvider;

  private final Provider<DialogManager> interactor;

  private final Provider<Resources> resources;

  private final Provider<Application> application;

  private final Provider<ConnectApi> config;

  private final Provider<ServerUrlSettings> preferences;

  private final Provider<IntentHelper> loginService;

  private final Provider<GoogleApiAvailability> availability;

  private final Provider<AppConfiguration> analytics;

  /**
   * Parameter order must match create(), newInstance() and the call in DaggerSplashComponent. All
   * fourteen types differ, so a swap is caught at compile time.
   */
  public SplashPresenterFactory(
      Provider<SplashScreenView> view,
      Provider<AccountApi> analyticsRepository,
      Provider<ConfigurationRepository> tracker,
      Provider<UserAccountPersister> splashRepository,
      Provider<PaymentsInteractor> payments,
      Provider<ErrorMapper> trackerProvider,
      Provider<DialogManager> interactor,
      Provider<Resources> resources,
      Provider<Application> application,
      Provider<ConnectApi> config,
      Provider<ServerUrlSettings> preferences,
      Provider<IntentHelper> loginService,
      Provider<GoogleApiAvailability> availability,
      Provider<AppConfiguration> analytics) {
    this.view = view;
    this.analyticsRepository = analyticsRepository;
    this.tracker = tracker;
    this.splashRepository = splashRepository;
    this.payments = payments;
    this.trackerProvider = trackerProvider;
    this.interactor = interactor;
    this.resources = resources;
    this.application = application;
    this.config = config;
    this.preferences = preferences;
    this.loginService = loginService;
    this.availability = availability;
    this.analytics = analytics;
  }

  /**
   * Static entry point used by DaggerSplashComponent; it adds nothing beyond the constructor.
   */
  public static SplashPresenterFactory create(
      Provider<SplashScreenView> view,
      Provider<AccountApi> analyticsRepository,
      Provider<ConfigurationRepository> tracker,
      Provider<UserAccountPersister> splashRepository,
      Provider<PaymentsInteractor> payments,
      Provider<ErrorMapper> trackerProvider,
      Provider<DialogManager> interactor,
      Provider<Resources> resources,
      Provider<Application> application,
      Provider<ConnectApi> config,
      Provider<ServerUrlSettings> preferences,
      Provider<IntentHelper> loginService,
      Provider<GoogleApiAvailability> availability,
      Provider<AppConfiguration> analytics) {
    return new SplashPresenterFactory(
        view,
        analyticsRepository,
        tracker,
        splashRepository,
        payments,
        trackerProvider,
        interactor,
        resources,
        application,
        config,
        preferences,
        loginService,
        availability,
        analytics);
  }

  /**
   * Proxies {@link SplashScreenPresenter#SplashScreenPresenter(SplashScreenView,
   * AccountApi, ConfigurationRepository, UserAccountPersister, PaymentsInteractor,
   * ErrorMapper, DialogManager, Resources, Application, ConnectApi, ServerUrlSettings,
   * IntentHelper, GoogleApiAvailability, AppConfiguration)}.
   */
  public static SplashScreenPresenter newInstance(
      SplashScreenView view,
      AccountApi analyticsRepository,
      ConfigurationRepository tracker,
      UserAccountPersister splashRepository,
      PaymentsInteractor payments,
      ErrorMapper trackerProvider,
      DialogManager interactor,
      Resources resources,
      Application application,
      ConnectApi config,
      ServerUrlSettings preferences,
      IntentHelper loginService,
      GoogleApiAvailability availability,
      AppConfiguration analytics) {
    // Static, so a caller holding ready values can build a presenter without going through
    // providers.
    return new SplashScreenPresenter(
        view,
        analyticsRepository,
        tracker,
        splashRepository,
        payments,
        trackerProvider,
        interactor,
        resources,
        application,
        config,
        preferences,
        loginService,
        availability,
        analytics);
  }

  @Override
  public SplashScreenPresenter get() {
    // Java evaluates the arguments left to right, so the providers run in this order; if one
    // throws, the later ones are never called. In DaggerSplashComponent's wiring, view, interactor
    // and availability return shared instances, while most others call AppComponent again each
    // time.
    return newInstance(
        view.get(),
        analyticsRepository.get(),
        tracker.get(),
        splashRepository.get(),
        payments.get(),
        trackerProvider.get(),
        interactor.get(),
        resources.get(),
        application.get(),
        config.get(),
        preferences.get(),
        loginService.get(),
        availability.get(),
        analytics.get());
  }
}
