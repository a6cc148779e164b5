/*
 * Wires the deep-link screen's objects for a DeepLinkActivity. A builder collects a
 * DeepLinkModule, a NavigatorFactory and an AppComponent, and the constructor turns them into a
 * chain of providers. Shared services come from the AppComponent through small adapter providers,
 * and the view and presenter come from the DeepLinkModule. The dialog manager is assembled from
 * the NavigatorFactory plus the session, config and account providers. inject() pulls the
 * presenter from the end of that chain and hands it to the activity; three providers are memoized,
 * so one component hands out one view, one dialog manager and one presenter.
 */
package account.deeplink.di;

import android.app.Application;
import android.content.res.Resources;

import app.di.interactor.AccountApi;
import account.deeplink.presenter.DeepLinkContract;
import account.deeplink.presenter.DeepLinkPresenter;
import account.deeplink.presenter.DeepLinkPresenterFactory;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.config.remote.ConfigurationRepository;
import app.error.mapping.ErrorMapper;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.userAccount.deepLink.view.DeepLinkActivity;
import io.dortatia.connect.userAccount.deepLink.view.DeepLinkActivity_MembersInjector;
import io.dortatia.connect.userAccount.deepLink.view.DeepLinkView;
import javax.inject.Provider;

public final class DeepLinkComponent implements DeepLinkInjector {
  private Provider<Resources> resourcesProvider;

  private Provider<Application> applicationProvider;

  /**
   * Not memoized: each get() builds a new DeepLinkPresenter, so sharing one presenter depends on
   * the memoizing wrapper in presenterProvider.
   */
  private Provider<DeepLinkPresenter> viewModelProvider;

  private Provider<DialogManager> dialogFactoryProvider;

  private Provider<AccountApi> componentModelProvider;

  private Provider<ConfigurationRepository> configProvider;

  private Provider<ErrorMapper> analyticsProvider;

  private Provider<IntentHelper> sessionProvider;

  /**
   * Memoized end of the chain that inject() reads from, so every activity injected by the same
   * component receives the same presenter object.
   */
  private Provider<DeepLinkContract> presenterProvider;

  private Provider<DeepLinkView> viewProvider;

  public static DeepLinkComponentBuilder builder() {
    return new DeepLinkComponentBuilder();
  }

  /**
   * Order matters: each factory keeps the provider reference it is given, so a provider must be
   * assigned before it is passed on, or the factory holds null. For example, sessionProvider needs
   * applicationProvider, and the presenter factory needs the view, account, config, resources,
   * mapper and dialog providers assigned above it.
   */
  private void initialize(
      final DeepLinkModule deepLinkModule,
      final NavigatorFactory dialogModule,
      final AppComponent baseComponent) {
    // DoubleCheck keeps the first result in a thread-safe way, so the module's provideView runs at
    // most once per component.
    this.viewProvider = DoubleCheck.provider(DeepLinkViewFactory.create(deepLinkModule));
    this.componentModelProvider = new ComponentProvider(baseComponent);
    this.configProvider = new ConfigProvider(baseComponent);
    this.resourcesProvider = new ResourcesProvider(baseComponent);
    this.analyticsProvider = new AnalyticsProvider(baseComponent);
    this.applicationProvider = new ApplicationProvider(baseComponent);
    // Depends on the application provider assigned just above.
    this.sessionProvider = CacheStoreFactory.create(applicationProvider);
    // Memoized, so every presenter built by this component shares one dialog manager.
    this.dialogFactoryProvider =
        DoubleCheck.provider(
            ApiClientFactory
                .create(dialogModule, sessionProvider, configProvider, componentModelProvider));
    this.viewModelProvider =
        DeepLinkPresenterFactory.create(
            viewProvider,
            componentModelProvider,
            configProvider,
            resourcesProvider,
            analyticsProvider,
            dialogFactoryProvider);
    this.presenterProvider =
        DoubleCheck.provider(DeepLinkModuleFactory.create(deepLinkModule, viewModelProvider));
  }

  /**
   * The presenter is read at injection time: the first call builds the view, dialog manager and
   * presenter, and later calls reuse the cached presenter.
   */
  private DeepLinkActivity injectDeepLinkActivity(DeepLinkActivity instance) {
    DeepLinkActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(DeepLinkActivity activity) {
    injectDeepLinkActivity(activity);
  }

  /**
   * Private, so instances come only through the builder, which has already checked that all three
   * inputs are set.
   */
  private DeepLinkComponent(
      final DeepLinkModule deepLinkModule,
      final NavigatorFactory dialogModule,
      final AppComponent baseComponent) {
    this.initialize(deepLinkModule, dialogModule, baseComponent);
  }

  public static final class DeepLinkComponentBuilder {
    private DeepLinkModule deepLinkModule;

    private NavigatorFactory dialogModule;

    private AppComponent baseComponent;

    private DeepLinkComponentBuilder() {}

    /**
     * Each setter rejects null at once with a NullPointerException; calling a setter twice keeps
     * the last value.
     */
    public DeepLinkComponentBuilder deepLinkModule(DeepLinkModule deepLinkModule) {
      this.deepLinkModule = Preconditions.checkNotNull(deepLinkModule);
      return this;
    }

    public DeepLinkComponentBuilder dialogModule(NavigatorFactory dialogModule) {
      this.dialogModule = Preconditions.checkNotNull(dialogModule);
      return this;
    }

    public DeepLinkComponentBuilder baseComponent(AppComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing type if any of the three setters was never
     * called; callers see the result only as a DeepLinkInjector.
     */
    public DeepLinkInjector build() {
      Preconditions.checkBuilderRequirement(deepLinkModule, DeepLinkModule.class);
      Preconditions.checkBuilderRequirement(dialogModule, NavigatorFactory.class);
      Preconditions.checkBuilderRequirement(baseComponent, AppComponent.class);
      return new DeepLinkComponent(deepLinkModule, dialogModule, baseComponent);
    }
  }

  /**
   * The adapter providers below keep no cache: every get() asks the AppComponent again and turns a
   * null answer into a NullPointerException with the given message.
   */
  private static class ResourcesProvider implements Provider<Resources> {
    private final AppComponent component;

    ResourcesProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Resources get() {
      Resources resources = component.resources();
      Preconditions.checkNotNull(resources, "Cannot return null from a non-@Nullable component method");
      return resources;
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent component;

    ApplicationProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Application get() {
      Application application = component.application();
      Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }

  /**
   * Supplies the ErrorMapper from the component's appRepository() method.
   */
  private static class AnalyticsProvider implements Provider<ErrorMapper> {
    private final AppComponent component;

    AnalyticsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ErrorMapper get() {
      ErrorMapper errorMapper = component.appRepository();
      Preconditions.checkNotNull(errorMapper, "Cannot return null from a non-@Nullable component method");
      return errorMapper;
    }
  }

  /**
   * Supplies configuration from the component's analyticsConfiguration() method.
   */
  private static class ConfigProvider implements Provider<ConfigurationRepository> {
    private final AppComponent component;

    ConfigProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ConfigurationRepository get() {
      ConfigurationRepository appConfigurationProvider = component.analyticsConfiguration();
      Preconditions.checkNotNull(appConfigurationProvider, "Cannot return null from a non-@Nullable component method");
      return appConfigurationProvider;
    }
  }

  /**
   * Supplies the AccountApi from the component's userAccountRepository() method.
   */
  private static class ComponentProvider implements Provider<AccountApi> {
    private final AppComponent component;

    ComponentProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AccountApi get() {
      AccountApi userAccountRepository = component.userAccountRepository();
      Preconditions.checkNotNull(userAccountRepository, "Cannot return null from a non-@Nullable component method");
      return userAccountRepository;
    }
  }
}
