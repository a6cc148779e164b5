/*
 * Wires the welcome screen: a Builder collects a WelcomeModule and an AppComponent, and the
 * constructor runs initialize to build a provider graph from them. The view comes from the module,
 * four shared services come from the AppComponent through small adapter providers, and
 * WelcomePresenterFactory combines them into a presenter that PresenterProvider exposes as a
 * WelcomePresenter. inject then places that presenter into a WelcomeActivity. The view and
 * presenter bindings are wrapped in DoubleCheck, so each component instance creates them once and
 * reuses them for every injection.
 */
package app.userAccount.welcome.view;

import app.analytics.AnalyticsSender;
import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.di.settings2.UserAccountPersister;
import app.userAccount.welcome.presenter.WelcomePresenter;
import app.userAccount.welcome.presenter.WelcomePresenterFactory;
import app.userAccount.welcome.presenter.WelcomePresenterImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity;
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivityMembersInjector;
import io.dortatia.connect.userAccount.welcome.view.WelcomeView;

public final class DaggerWelcomeComponent implements WelcomeInjector {
  private Provider<AnalyticsSender> cacheProvider;

  private Provider<ConfigurationRepository> authRepositoryProvider;

  private Provider<UserAccountPersister> welcomeRepositoryProvider;

  private Provider<AppConfiguration> settingsProvider;

  private Provider<WelcomePresenterImpl> presenterFactory;

  private Provider<WelcomePresenter> listenerProvider;
  private Provider<WelcomeView> viewProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before a later one captures it, e.g.
   * presenterFactory reads the five fields set above, and listenerProvider needs presenterFactory.
   */
  private void initialize(final WelcomeModule welcomeModuleParam, final AppComponent appComponentParam){
    // DoubleCheck memoizes the view, so the first successful result of the module's getView is
    // reused for the life of this component.
    this.viewProvider = DoubleCheck.provider(ViewProvider.create(welcomeModuleParam));
    this.authRepositoryProvider = new AuthRepositoryProvider(appComponentParam);
    this.welcomeRepositoryProvider = new WelcomeRepositoryProvider(appComponentParam);
    this.settingsProvider = new SettingsProvider(appComponentParam);
    this.cacheProvider = new CacheProvider(appComponentParam);
    this.presenterFactory = WelcomePresenterFactory.create(viewProvider, authRepositoryProvider, welcomeRepositoryProvider, settingsProvider, cacheProvider);
    // Memoized as well, so repeated inject calls on this component receive the same presenter
    // instance.
    this.listenerProvider = DoubleCheck.provider(PresenterProvider.create(welcomeModuleParam, presenterFactory));
  }

  private WelcomeActivity injectActivity(WelcomeActivity instance) {
    // The presenter is built lazily on the first injection, not during initialize.
    WelcomeActivityMembersInjector.injectPresenter(instance, listenerProvider.get());
    return instance;
  }

  @Override
  public void inject(WelcomeActivity activity) {
    injectActivity(activity);
  }

  private DaggerWelcomeComponent(WelcomeModule module, AppComponent appComponent) {
    initialize(module, appComponent);
  }

  public static final class Builder {
    private WelcomeModule module;
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setModule(WelcomeModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * build throws an IllegalStateException if either setter was not called; the setters
     * themselves already reject null arguments.
     */
    public WelcomeInjector build() {
      Preconditions.checkBuilderRequirement(module, WelcomeModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);

      return new DaggerWelcomeComponent(module, appComponent);
    }
  }

  /**
   * Adapter providers: each get() queries the AppComponent afresh and rejects a null result with a
   * NullPointerException, so nothing from the parent component is cached here.
   */
  private static class CacheProvider implements Provider<AnalyticsSender> {
    private final AppComponent appComponent;

    CacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsSender get() {
      // Supplies the AnalyticsSender from appComponent.appRouter(); the accessor name differs from
      // the type it returns.
      return Preconditions.checkNotNull(appComponent.appRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsProvider implements Provider<AppConfiguration> {
    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppConfiguration get() {
      return Preconditions.checkNotNull(appComponent.appPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WelcomeRepositoryProvider implements Provider<UserAccountPersister> {
    private final AppComponent appComponent;

    WelcomeRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserAccountPersister get() {
      return Preconditions.checkNotNull(appComponent.userAccountPersister(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AuthRepositoryProvider implements Provider<ConfigurationRepository> {
    private final AppComponent appComponent;

    AuthRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigurationRepository get() {
      // The ConfigurationRepository comes from the parent component's analyticsConfiguration
      // accessor.
      return Preconditions.checkNotNull(appComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
