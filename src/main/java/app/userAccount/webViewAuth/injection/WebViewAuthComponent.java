/*
 * Wires the web-view authentication screen's dependencies and injects them into
 * WebViewAuthActivity. The builder requires a WebViewAuthModule, a NavigatorFactory and an
 * AppComponent. build() checks them and the constructor runs initialize once. AppComponent
 * adapters supply the ConfigurationRepository, AccountApi, Resources, ErrorMapper and Application
 * on demand. ApiClientFactory combines these into a DialogManager. The presenter receives six
 * dependencies, and the interactor factory returns that presenter typed as WebViewScreenContract.
 * The view, DialogManager and contract are wrapped in DoubleCheck, giving one of each per
 * component.
 */
package app.userAccount.webViewAuth.injection;

import android.app.Application;
import android.content.res.Resources;

import app.config.remote.ConfigurationRepository;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.di.interactor.AccountApi;
import app.error.mapping.ErrorMapper;
import app.support.dialog.DialogManager;
import app.userAccount.webViewAuth.presenter.WebViewAuthPresenterFactory;
import app.userAccount.webViewAuth.presenter.WebViewScreenContract;
import app.userAccount.webViewAuth.presenter.WebViewScreenPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity;
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivityMembersInjector;
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthView;

public final class WebViewAuthComponent implements WebViewAuthInjector {
  /**
   * Cached, so the presenter and later lookups share the single view from the module.
   */
  private Provider<WebViewAuthView> viewProvider;

  private Provider<ConfigurationRepository> dataSourceProvider;

  private Provider<AccountApi> navigatorProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<ErrorMapper> configProvider;

  private Provider<Application> applicationProvider;

  private Provider<IntentHelper> apiServiceProvider;

  private Provider<DialogManager> repositoryProvider;

  /**
   * Uncached: each get() builds a new presenter. It is read only through interactorProvider, whose
   * cache yields one presenter per component.
   */
  private Provider<WebViewScreenPresenter> presenterProvider;

  /**
   * The provider inject reads; its first get() builds the full chain.
   */
  private Provider<WebViewScreenContract> interactorProvider;

  private WebViewAuthComponent(WebViewAuthModule webViewAuthModuleParam,
                               NavigatorFactory navigatorFactoryParam,
                               AppComponent appComponentParam) {

    // Fields are assigned only here, once per component, and so are not final.
    initialize(webViewAuthModuleParam, navigatorFactoryParam, appComponentParam);
  }

  public static WebViewAuthComponentBuilder builder() {
    return new WebViewAuthComponentBuilder();
  }

  /**
   * Each factory captures the provider references it receives at create time. Every provider must
   * be assigned before the line that passes it on; otherwise a null reference is captured and
   * fails on first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final WebViewAuthModule webViewAuthModuleParam,
                          final NavigatorFactory navigatorFactoryParam,
                          final AppComponent appComponentParam) {
    this.viewProvider = DoubleCheck.provider(WebViewAuthViewFactory.create(webViewAuthModuleParam));
    // The adapters only store the AppComponent and query it on each get(). Values are not cached
    // here.
    this.dataSourceProvider = new DataSourceProvider(appComponentParam);
    this.navigatorProvider = new NavigatorProvider(appComponentParam);
    this.resourcesProvider = new ResourcesProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // The IntentHelper provider depends on the Application adapter assigned just above.
    this.apiServiceProvider = CacheStoreFactory.create(applicationProvider);
    // One DialogManager per component, built from the NavigatorFactory parameter and the
    // IntentHelper, ConfigurationRepository and AccountApi providers.
    this.repositoryProvider =
        DoubleCheck.provider(
            ApiClientFactory.create(
                navigatorFactoryParam, apiServiceProvider, dataSourceProvider, navigatorProvider));
    // Unlike the request-invitation presenter, this one also receives the ConfigurationRepository
    // and Resources providers. Argument order must match WebViewAuthPresenterFactory.create.
    this.presenterProvider =
        WebViewAuthPresenterFactory.create(
            viewProvider,
            dataSourceProvider,
            navigatorProvider,
            resourcesProvider,
            configProvider,
            repositoryProvider);
    // Cached, so every inject on this component delivers the same contract object.
    this.interactorProvider =
        DoubleCheck.provider(WebViewAuthInteractorFactory.create(webViewAuthModuleParam, presenterProvider));
  }

  private WebViewAuthActivity injectActivity(WebViewAuthActivity instance) {
    // On the first call, interactorProvider.get() builds the view, DialogManager, presenter and
    // contract in dependency order.
    WebViewAuthActivityMembersInjector.injectMembers(instance, interactorProvider.get());
    return instance;
  }

  @Override
  public void inject(WebViewAuthActivity webViewAuthActivity) {
    injectActivity(webViewAuthActivity);
  }

  /**
   * Each adapter wraps one AppComponent accessor. It throws a NullPointerException with the given
   * message if that accessor returns null.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the ErrorMapper from AppComponent.appRepository().
   */
  private static class ConfigProvider implements Provider<ErrorMapper> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorMapper get() {
      return Preconditions.checkNotNull(appComponent.appRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the ConfigurationRepository from AppComponent.analyticsConfiguration().
   */
  private static class DataSourceProvider implements Provider<ConfigurationRepository> {
    private final AppComponent appComponent;

    DataSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigurationRepository get() {
      return Preconditions.checkNotNull(appComponent.analyticsConfiguration(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the AccountApi from AppComponent.userAccountRepository().
   */
  private static class NavigatorProvider implements Provider<AccountApi> {
    private final AppComponent appComponent;

    NavigatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountApi get() {
      return Preconditions.checkNotNull(appComponent.userAccountRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies Resources from AppComponent.resources(). Only this component uses it, as a presenter
   * input.
   */
  private static class ResourcesProvider implements Provider<Resources> {
    private final AppComponent appComponent;

    ResourcesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNull(appComponent.resources(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Setters reject null immediately, may be called in any order, and a later call overwrites an
   * earlier value.
   */
  public static final class WebViewAuthComponentBuilder {
    private WebViewAuthModule webViewAuthModule;

    private NavigatorFactory repositoryModule;

    private AppComponent appComponent;

    private WebViewAuthComponentBuilder() {
    }

    public WebViewAuthComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException for any input never set. Each successful call creates an
     * independent component with its own cached instances.
     */
    public WebViewAuthInjector build() {
      Preconditions.checkBuilderRequirement(webViewAuthModule, WebViewAuthModule.class);
      Preconditions.checkBuilderRequirement(repositoryModule, NavigatorFactory.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new WebViewAuthComponent(webViewAuthModule, repositoryModule, appComponent);
    }

    public WebViewAuthComponentBuilder repositoryModule(NavigatorFactory repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public WebViewAuthComponentBuilder webViewAuthModule(WebViewAuthModule webViewAuthModule) {
      this.webViewAuthModule = Preconditions.checkNotNull(webViewAuthModule);
      return this;
    }
  }
}
