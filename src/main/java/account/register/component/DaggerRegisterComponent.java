/*
 * Wires the dependency graph for the registration screen and injects its presenter into a
 * RegisterActivity. The builder collects a RegisterModule, a NavigatorFactory, an AuthFlowFactory
 * and an AppComponent. build() passes them to the private constructor, which runs initialize()
 * once to create every provider. Bindings owned by the AppComponent are read through small adapter
 * classes on each request. The view, the DialogManager, the OauthLauncher and the
 * RegisterPresenter are wrapped in DoubleCheck, so one component creates each of them at most
 * once. inject() then resolves the presenter and sets it on the activity.
 */
package account.register.component;

import android.app.Application;
import android.content.res.Resources;

import account.register.module.RegisterPresenter;
import account.register.module.RegisterPresenterImpl;
import account.register.module.RegisterStatePresenterFactory;
import app.analytics.AnalyticsSender;
import app.config.remote.ConfigurationRepository;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.core.storage.CacheStoreFactory;
import app.core.storage.EndpointBuilder;
import app.core.storage.IntentHelper;
import app.di.interactor.AccountApi;
import app.di.repository.AuthFlowFactory;
import app.di.repository.RepositoryFactory;
import app.di.settings2.OauthLauncher;
import app.error.mapping.ErrorMapper;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.userAccount.register.view.RegisterActivity;
import io.dortatia.connect.userAccount.register.view.RegisterActivity_MembersInjector;
import io.dortatia.connect.userAccount.register.view.RegisterView;

public final class DaggerRegisterComponent implements RegisterComponent {
  private Provider<RegisterView> registerViewProvider;

  private Provider<AccountApi> accountApiProvider;

  private Provider<ConfigurationRepository> configurationProvider;

  private Provider<AnalyticsSender> settingsProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<Application> applicationProvider;

  private Provider<IntentHelper> serviceProvider;

  private Provider<DialogManager> registerPresenterProvider;

  private Provider<EndpointBuilder> sessionProvider;

  private Provider<OauthLauncher> loginRepositoryProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<RegisterPresenterImpl> registerModuleProvider;

  private Provider<RegisterPresenter> registerPresenterFactoryProvider;

  /**
   * Entry point for creating a component; all four builder inputs must be set before build()
   * succeeds.
   */
  public static RegisterComponentBuilder builder() {
    return new RegisterComponentBuilder();
  }

  /**
   * Providers are created in dependency order, and each one is assigned before any later factory
   * receives it. Moving a line above the one it depends on would hand a null provider to that
   * factory.
   */
  private void initialize(final RegisterModule registerModule, final NavigatorFactory dataModule,
      final AuthFlowFactory networkModule, final AppComponent baseComponent) {
    this.registerViewProvider = DoubleCheck.provider(RegisterViewFactory.create(registerModule));
    this.accountApiProvider = new RepositoryProvider(baseComponent);
    this.configurationProvider = new StorageProvider(baseComponent);
    this.settingsProvider = new SettingsProvider(baseComponent);
    this.errorMapperProvider = new AnalyticsProvider(baseComponent);
    this.applicationProvider = new ApplicationProvider(baseComponent);
    // Depends on applicationProvider, which must already be assigned. It is not wrapped in
    // DoubleCheck, so the component itself does not cache its value.
    this.serviceProvider = CacheStoreFactory.create(applicationProvider);
    this.registerPresenterProvider = DoubleCheck.provider(ApiClientFactory.create(dataModule, serviceProvider, configurationProvider, accountApiProvider));
    this.sessionProvider = new SessionProvider(baseComponent);
    // Scoped with DoubleCheck, so the OauthLauncher built from the network module and the
    // configuration is reused within this component.
    this.loginRepositoryProvider = DoubleCheck.provider(RepositoryFactory.create(networkModule, configurationProvider));
    this.resourcesProvider = new ResourcesProvider(baseComponent);
    // The presenter factory gets nine providers in its constructor's positional order. It is left
    // unscoped because its only consumer, on the next line, is wrapped in DoubleCheck, so one
    // component builds a presenter only once.
    this.registerModuleProvider = RegisterStatePresenterFactory.create(registerViewProvider, accountApiProvider, configurationProvider, settingsProvider, errorMapperProvider, registerPresenterProvider, sessionProvider, loginRepositoryProvider, resourcesProvider);
    this.registerPresenterFactoryProvider = DoubleCheck.provider(RegisterPresenterFactory.create(registerModule, registerModuleProvider));
  }

  private RegisterActivity injectActivity(RegisterActivity activity) {
    // The presenter provider is wrapped in DoubleCheck, so injecting several activities through
    // one component gives them all the same presenter instance.
    RegisterActivity_MembersInjector.injectPresenter(activity, registerPresenterFactoryProvider.get());
    return activity;
  }

  @Override
  public void inject(RegisterActivity activity) {
    injectActivity(activity);
  }

  /**
   * Private, so that instances come only from the builder, which has already checked that all four
   * arguments are non-null.
   */
  private DaggerRegisterComponent(final RegisterModule registerModule,
      final NavigatorFactory dataModule, final AuthFlowFactory networkModule,
      final AppComponent baseComponent) {
    initialize(registerModule, dataModule, networkModule, baseComponent);
  }

  /**
   * Adapter that forwards each get() to the AppComponent's appConfigurationProvider(). The result
   * is not cached, and a null return throws NullPointerException with the given message.
   */
  private static class SessionProvider implements Provider<EndpointBuilder> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EndpointBuilder get() {
      return Preconditions.checkNotNull(appComponent.appConfigurationProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to resources() on each call, with the same null check as the other adapters.
   */
  private static class ResourcesProvider implements Provider<Resources> {
    private final AppComponent appComponent;

    ResourcesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNull(appComponent.resources(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<AccountApi> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountApi get() {
      return Preconditions.checkNotNull(appComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StorageProvider implements Provider<ConfigurationRepository> {
    private final AppComponent appComponent;

    StorageProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigurationRepository get() {
      return Preconditions.checkNotNull(appComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsProvider implements Provider<AnalyticsSender> {
    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsSender get() {
      return Preconditions.checkNotNull(appComponent.appRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<ErrorMapper> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorMapper get() {
      return Preconditions.checkNotNull(appComponent.appRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Application that CacheStoreFactory needs for the IntentHelper binding.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the four inputs. Each setter rejects a null argument at once with
   * NullPointerException, while build() catches any input that was never set.
   */
  public static final class RegisterComponentBuilder {
    private RegisterModule registerModule;

    private NavigatorFactory dataModule;

    private AuthFlowFactory networkModule;

    private AppComponent baseComponent;

    private RegisterComponentBuilder() {
    }

    public RegisterComponentBuilder registerModule(RegisterModule registerModule) {
      this.registerModule = Preconditions.checkNotNull(registerModule);
      return this;
    }

    public RegisterComponentBuilder dataModule(NavigatorFactory dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public RegisterComponentBuilder networkModule(AuthFlowFactory networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public RegisterComponentBuilder baseComponent(AppComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    /**
     * Any missing input raises IllegalStateException before construction. Every build() call makes
     * a separate component with its own scoped instances, though the module objects passed in are
     * shared between those components.
     */
    public RegisterComponent build() {
      Preconditions.checkBuilderRequirement(registerModule, RegisterModule.class);
      Preconditions.checkBuilderRequirement(dataModule, NavigatorFactory.class);
      Preconditions.checkBuilderRequirement(networkModule, AuthFlowFactory.class);
      Preconditions.checkBuilderRequirement(baseComponent, AppComponent.class);
      return new DaggerRegisterComponent(registerModule, dataModule, networkModule, baseComponent);
    }
  }
}
