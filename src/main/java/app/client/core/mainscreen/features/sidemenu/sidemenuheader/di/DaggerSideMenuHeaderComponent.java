/*
 * Gives a SideMenuHeaderLayout its presenter, built from a SideMenuHeaderModule and a parent
 * MainScreenComponent. The builder collects both parts, and initialize() wires one small Provider
 * class per dependency: ViewProvider asks the module, and the seven parent adapters ask the
 * MainScreenComponent on each get(). SidemenuHeaderPresenterFactory combines these into the
 * SideMenuHeaderPresenter provider. PresenterBindingProvider passes that presenter through the
 * module's providePresenter() to get the SideMenuHeaderContract, and DoubleCheck keeps the result.
 * bind() is the entry point: its first call builds the chain, and later calls on the same
 * component hand every layout that same contract.
 */
package app.client.core.mainscreen.features.sidemenu.sidemenuheader.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.analytics.AnalyticsSender;
import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.di.interactor.AccountApi;
import app.di.providers.MainScreenComponent;
import app.di.settings2.UserAccountPersister;
import app.mainscreen.presenter.MainScreenRouter;
import app.mainscreen.sidemenuheader.presenter.SideMenuHeaderContract;
import app.mainscreen.sidemenuheader.presenter.SideMenuHeaderPresenter;
import app.mainscreen.sidemenuheader.presenter.SidemenuHeaderPresenterFactory;
import app.mainscreen.sidemenuheader.view.SideMenuHeaderBinder;
import app.mainscreen.sidemenuheader.view.SideMenuHeaderModule;
import app.support.dialog.DialogManager;

import javax.inject.Provider;

import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderLayout;
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderLayout_MembersInjector;
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderView;

/**
 * Wires the side menu header from a SideMenuHeaderModule and the MainScreenComponent; instances
 * come only from SideMenuHeaderComponentBuilder.
 */
public final class DaggerSideMenuHeaderComponent implements SideMenuHeaderBinder {
  /**
   * Cached, so however often the presenter factory calls get(), it receives the view from the
   * first successful provideView() call.
   */
  private Provider<SideMenuHeaderView> viewProvider;

  private Provider<AccountApi> accountProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  private Provider<UserAccountPersister> persisterProvider;

  private Provider<AnalyticsSender> analyticsSenderProvider;

  private Provider<AppConfiguration> appConfigurationProvider;

  private Provider<MainScreenRouter> routerProvider;

  private Provider<DialogManager> dialogManagerProvider;

  /**
   * Not wrapped in DoubleCheck here. Its only reader is PresenterBindingProvider, whose result is
   * cached, so one bind chain asks it once.
   */
  private Provider<SideMenuHeaderPresenter> presenterProvider;

  /**
   * The cached contract; this is what every bound layout receives.
   */
  private Provider<SideMenuHeaderContract> presenterHolderProvider;

  private DaggerSideMenuHeaderComponent(
      SideMenuHeaderModule moduleParam, MainScreenComponent mainScreenComponentParam) {
    initialize(moduleParam, mainScreenComponentParam);
  }

  public static SideMenuHeaderComponentBuilder builder() {
    return new SideMenuHeaderComponentBuilder();
  }

  /**
   * The factory and PresenterBindingProvider receive provider objects by value, so every field
   * must be assigned before the call that passes it. Moving the holder assignment above the
   * factory call would pass null on.
   */
  private void initialize(
      final SideMenuHeaderModule moduleParam, final MainScreenComponent mainScreenComponentParam) {
    this.viewProvider = DoubleCheck.provider(new ViewProvider(moduleParam));
    this.accountProvider = new AccountProvider(mainScreenComponentParam);
    this.configurationRepositoryProvider = new ConfigurationRepositoryProvider(mainScreenComponentParam);
    this.persisterProvider = new PersisterProvider(mainScreenComponentParam);
    this.analyticsSenderProvider = new AnalyticsSenderProvider(mainScreenComponentParam);
    this.appConfigurationProvider = new AppConfigurationProvider(mainScreenComponentParam);
    this.routerProvider = new RouterProvider(mainScreenComponentParam);
    this.dialogManagerProvider = new DialogManagerProvider(mainScreenComponentParam);
    this.presenterProvider =
        SidemenuHeaderPresenterFactory.create(
            viewProvider,
            accountProvider,
            configurationRepositoryProvider,
            persisterProvider,
            analyticsSenderProvider,
            appConfigurationProvider,
            routerProvider,
            dialogManagerProvider);
    this.presenterHolderProvider =
        DoubleCheck.provider(new PresenterBindingProvider(moduleParam, presenterProvider));
  }

  /**
   * Implements SideMenuHeaderBinder; the layout returned by the helper is dropped.
   */
  @Override
  public void bind(SideMenuHeaderLayout sideMenuHeaderLayout) {
    injectSideMenuHeaderLayout(sideMenuHeaderLayout);
  }

  /**
   * Returns the same instance it was given. The first call runs the presenter factory's get() and
   * then providePresenter, in that order.
   */
  private SideMenuHeaderLayout injectSideMenuHeaderLayout(SideMenuHeaderLayout instance) {
    SideMenuHeaderLayout_MembersInjector.injectSideMenuHeaderPresenter(
        instance, presenterHolderProvider.get());
    return instance;
  }

  /**
   * Calls the module on every get(); the DoubleCheck around it in initialize() is what makes the
   * view single per component.
   */
  private static class ViewProvider implements Provider<SideMenuHeaderView> {
    private final SideMenuHeaderModule module;

    ViewProvider(SideMenuHeaderModule module) {
      this.module = module;
    }

    @Override
    public SideMenuHeaderView get() {
      return Preconditions.checkNotNull(module.provideView(),
          "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Turns the concrete SideMenuHeaderPresenter into the SideMenuHeaderContract the layout expects.
   * The presenter is fetched first and then passed to providePresenter; a null result throws
   * NullPointerException.
   */
  private static class PresenterBindingProvider implements Provider<SideMenuHeaderContract> {
    private final SideMenuHeaderModule module;

    private final Provider<SideMenuHeaderPresenter> presenterProvider;

    PresenterBindingProvider(
        SideMenuHeaderModule module, Provider<SideMenuHeaderPresenter> presenterProvider) {
      this.module = module;
      this.presenterProvider = presenterProvider;
    }

    @Override
    public SideMenuHeaderContract get() {
      return Preconditions.checkNotNull(module.providePresenter(presenterProvider.get()),
          "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * This and the six parent adapters below hold the MainScreenComponent and ask it on every get().
   * They cache nothing, so any sharing depends on what the parent returns. This one reads the
   * AccountApi from storage().
   */
  private static class AccountProvider implements Provider<AccountApi> {
    private final MainScreenComponent mainScreenComponent;

    AccountProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public AccountApi get() {
      return Preconditions.checkNotNull(mainScreenComponent.storage(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Parent method names differ from the types: rideRepository() supplies this
   * ConfigurationRepository, and rideStatusRepository() supplies the UserAccountPersister below.
   */
  private static class ConfigurationRepositoryProvider implements Provider<ConfigurationRepository> {
    private final MainScreenComponent mainScreenComponent;

    ConfigurationRepositoryProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public ConfigurationRepository get() {
      return Preconditions.checkNotNull(mainScreenComponent.rideRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PersisterProvider implements Provider<UserAccountPersister> {
    private final MainScreenComponent mainScreenComponent;

    PersisterProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public UserAccountPersister get() {
      return Preconditions.checkNotNull(mainScreenComponent.rideStatusRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsSenderProvider implements Provider<AnalyticsSender> {
    private final MainScreenComponent mainScreenComponent;

    AnalyticsSenderProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public AnalyticsSender get() {
      return Preconditions.checkNotNull(mainScreenComponent.analyticsSender(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppConfigurationProvider implements Provider<AppConfiguration> {
    private final MainScreenComponent mainScreenComponent;

    AppConfigurationProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public AppConfiguration get() {
      return Preconditions.checkNotNull(mainScreenComponent.configuration(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * With DaggerMainScreenComponent as parent, mainScreenRouter() returns a cached router, so this
   * header and the other feature components drive the same one.
   */
  private static class RouterProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent mainScreenComponent;

    RouterProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public MainScreenRouter get() {
      return Preconditions.checkNotNull(mainScreenComponent.mainScreenRouter(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Likewise, dialogHelper() on DaggerMainScreenComponent returns one cached DialogManager.
   */
  private static class DialogManagerProvider implements Provider<DialogManager> {
    private final MainScreenComponent mainScreenComponent;

    DialogManagerProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public DialogManager get() {
      return Preconditions.checkNotNull(mainScreenComponent.dialogHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Setters may be called in either order and return the builder for chaining; each rejects null
   * at once with NullPointerException.
   */
  public static final class SideMenuHeaderComponentBuilder {
    private SideMenuHeaderModule module;

    private MainScreenComponent mainScreenComponent;

    private SideMenuHeaderComponentBuilder() {}

    public SideMenuHeaderComponentBuilder setMainScreenComponent(
        MainScreenComponent mainScreenComponentParam) {
      this.mainScreenComponent = Preconditions.checkNotNull(mainScreenComponentParam);
      return this;
    }

    public SideMenuHeaderComponentBuilder setModule(SideMenuHeaderModule moduleParam) {
      this.module = Preconditions.checkNotNull(moduleParam);
      return this;
    }

    /**
     * Checks the module first, then the parent component, and throws IllegalStateException for the
     * first one missing. A new component is created on each call, so two builds do not share a
     * contract.
     */
    public SideMenuHeaderBinder build() {
      Preconditions.checkBuilderRequirement(module, SideMenuHeaderModule.class);
      Preconditions.checkBuilderRequirement(mainScreenComponent, MainScreenComponent.class);
      return new DaggerSideMenuHeaderComponent(module, mainScreenComponent);
    }
  }
}
