/*
 * Creates a RegisterPresenterImpl from nine dependencies as a Dagger factory. The constructor and
 * create() only keep the providers. get() resolves each one and passes the values to
 * newInstance(), which calls the presenter constructor. Nothing is cached, so each get() returns a
 * new presenter and asks every provider again.
 */
package account.register.module;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.config.remote.ConfigurationRepository;
import app.core.storage.EndpointBuilder;
import app.di.interactor.AccountApi;
import app.di.settings2.OauthLauncher;
import app.error.mapping.ErrorMapper;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.userAccount.register.view.RegisterView;

public final class RegisterStatePresenterFactory implements Factory<RegisterPresenterImpl> {
  private final Provider<RegisterView> registerViewProvider;

  private final Provider<AccountApi> loginRepositoryProvider;

  private final Provider<ConfigurationRepository> settingsProvider;

  private final Provider<AnalyticsSender> analyticsProvider;

  private final Provider<ErrorMapper> storageProvider;

  private final Provider<DialogManager> sessionProvider;

  private final Provider<EndpointBuilder> serviceProvider;

  /**
   * Holds the OauthLauncher provider, which DaggerRegisterComponent scopes, so every presenter
   * from one component shares the same launcher.
   */
  private final Provider<OauthLauncher> repositoryProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Parameter order, not field names, decides which value reaches which constructor slot. For
   * example, DaggerRegisterComponent passes its configurationProvider as settingsProvider, and its
   * registerPresenterProvider, a DialogManager provider, as sessionProvider.
   */
  public RegisterStatePresenterFactory(Provider<RegisterView> registerViewProvider,
      Provider<AccountApi> loginRepositoryProvider,
      Provider<ConfigurationRepository> settingsProvider,
      Provider<AnalyticsSender> analyticsProvider,
      Provider<ErrorMapper> storageProvider,
      Provider<DialogManager> sessionProvider,
      Provider<EndpointBuilder> serviceProvider,
      Provider<OauthLauncher> repositoryProvider, Provider<Resources> resourcesProvider) {
    this.registerViewProvider = registerViewProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
    this.storageProvider = storageProvider;
    this.sessionProvider = sessionProvider;
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static RegisterStatePresenterFactory create(
      Provider<RegisterView> registerViewProvider,
      Provider<AccountApi> loginRepositoryProvider,
      Provider<ConfigurationRepository> settingsProvider,
      Provider<AnalyticsSender> analyticsProvider,
      Provider<ErrorMapper> storageProvider,
      Provider<DialogManager> sessionProvider,
      Provider<EndpointBuilder> serviceProvider,
      Provider<OauthLauncher> repositoryProvider, Provider<Resources> resourcesProvider) {
    return new RegisterStatePresenterFactory(registerViewProvider, loginRepositoryProvider, settingsProvider, analyticsProvider, storageProvider, sessionProvider, serviceProvider, repositoryProvider, resourcesProvider);
  }

  /**
   * Can be called with already resolved values to build a presenter without providers. The
   * argument order matches the presenter constructor exactly.
   */
  public static RegisterPresenterImpl newInstance(RegisterView registerView,
      AccountApi loginRepository, ConfigurationRepository settings, AnalyticsSender analytics,
      ErrorMapper storage, DialogManager session, EndpointBuilder service,
      OauthLauncher repository, Resources resources) {
    return new RegisterPresenterImpl(registerView, loginRepository, settings, analytics, storage, session, service, repository, resources);
  }

  @Override
  public RegisterPresenterImpl get() {
    // Providers are called left to right in declaration order. If any of them throws, such as an
    // adapter whose AppComponent returns null, construction stops before the presenter exists.
    return newInstance(registerViewProvider.get(), loginRepositoryProvider.get(), settingsProvider.get(), analyticsProvider.get(), storageProvider.get(), sessionProvider.get(), serviceProvider.get(), repositoryProvider.get(), resourcesProvider.get());
  }
}
