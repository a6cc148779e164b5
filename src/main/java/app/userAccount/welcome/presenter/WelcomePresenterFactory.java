/*
 * Assembles a WelcomePresenterImpl from five collaborators: the WelcomeView, a
 * ConfigurationRepository, a UserAccountPersister, an AppConfiguration and an AnalyticsSender.
 * get() pulls each one from its provider and passes them positionally to newInstance, which calls
 * the presenter's constructor. Nothing is cached here, so any reuse comes from whoever wraps this
 * factory, as DaggerWelcomeComponent does with DoubleCheck.
 */
package app.userAccount.welcome.presenter;

import app.analytics.AnalyticsSender;
import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.di.settings2.UserAccountPersister;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.userAccount.welcome.view.WelcomeView;

public final class WelcomePresenterFactory implements Factory<WelcomePresenterImpl> {
  private final Provider<WelcomeView> viewProvider;

  private final Provider<ConfigurationRepository> authRepositoryProvider;

  private final Provider<UserAccountPersister> welcomeRepositoryProvider;

  private final Provider<AppConfiguration> settingsProvider;

  /**
   * Holds the AnalyticsSender provider even though the name speaks of a cache; it becomes the
   * presenter's last constructor argument.
   */
  private final Provider<AnalyticsSender> cacheProvider;

  public WelcomePresenterFactory(Provider<WelcomeView> viewProvider, Provider<ConfigurationRepository> authRepositoryProvider, Provider<UserAccountPersister> welcomeRepositoryProvider, Provider<AppConfiguration> settingsProvider, Provider<AnalyticsSender> cacheProvider) {
    this.viewProvider = viewProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.welcomeRepositoryProvider = welcomeRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.cacheProvider = cacheProvider;
  }

  public static WelcomePresenterFactory create(Provider<WelcomeView> viewProvider, Provider<ConfigurationRepository> authRepositoryProvider, Provider<UserAccountPersister> welcomeRepositoryProvider, Provider<AppConfiguration> settingsProvider, Provider<AnalyticsSender> cacheProvider) {
    return new WelcomePresenterFactory(viewProvider, authRepositoryProvider, welcomeRepositoryProvider, settingsProvider, cacheProvider);
  }

  public static WelcomePresenterImpl newInstance(WelcomeView view, ConfigurationRepository backendConfigurationInteractor, UserAccountPersister userAccountPersisterHelper, AppConfiguration appConfiguration, AnalyticsSender analyticsSender) {
    return new WelcomePresenterImpl(view, backendConfigurationInteractor, userAccountPersisterHelper, appConfiguration, analyticsSender);
  }

  @Override
  public WelcomePresenterImpl get() {
    // Each call resolves all five providers anew, so the presenter receives whatever instance each
    // provider hands out at that moment.
    return newInstance(viewProvider.get(), authRepositoryProvider.get(), welcomeRepositoryProvider.get(), settingsProvider.get(), cacheProvider.get());
  }
}
