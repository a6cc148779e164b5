/*
 * Wires the request-invitation screen's dependencies and injects them into
 * RequestInvitationActivity. The builder collects three required inputs, build() checks them, and
 * the constructor runs initialize once. initialize chains providers: small adapters read app-level
 * objects from AppComponent, ApiClientFactory combines some of them into a DialogManager, the
 * presenter factory adds the view, and the interactor factory turns the presenter into the
 * contract. inject hands the activity that contract. The view, DialogManager and contract are
 * wrapped in DoubleCheck, so each is built at most once per component instance and shared by later
 * inject calls.
 */
package app.invitation.di;

import android.app.Application;

import app.config.remote.ConfigurationRepository;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.di.interactor.AccountApi;
import app.error.mapping.ErrorMapper;
import app.invitation.presentation.RequestInvitationContract;
import app.invitation.presentation.RequestInvitationPresenter;
import app.invitation.presentation.RequestInvitationPresenterFactory;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationActivity;
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationActivityMembersInjector;
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationView;

public final class RequestInvitationComponent implements RequestInvitationInjector {
  /**
   * Cached through DoubleCheck, so the presenter and any later lookup all receive the single view
   * taken from the module.
   */
  private Provider<RequestInvitationView> viewProvider;

  private Provider<AccountApi> navigatorProvider;

  private Provider<ErrorMapper> configProvider;

  private Provider<Application> applicationProvider;

  private Provider<IntentHelper> apiServiceProvider;

  private Provider<ConfigurationRepository> dataSourceProvider;

  private Provider<DialogManager> repositoryProvider;

  /**
   * Not cached on its own: each get() builds a new presenter. It is only read through
   * interactorProvider, whose cache means one presenter per component in practice.
   */
  private Provider<RequestInvitationPresenter> presenterProvider;

  /**
   * The provider inject reads; its first get() pulls the whole chain of providers.
   */
  private Provider<RequestInvitationContract> interactorProvider;

  private RequestInvitationComponent(RequestInvitationModule requestInvitationModuleParam,
                                     NavigatorFactory navigatorFactoryParam,
                                     AppComponent appComponentParam) {

    // Fields are assigned only here, once per component, which is why they are not final.
    initialize(requestInvitationModuleParam, navigatorFactoryParam, appComponentParam);
  }

  public static RequestInvitationComponentBuilder builder() {
    return new RequestInvitationComponentBuilder();
  }

  /**
   * Assignment order matters because each factory captures the provider references it is given at
   * create time. Moving the apiServiceProvider or dataSourceProvider assignment below
   * repositoryProvider, for example, would hand null into ApiClientFactory and fail on first use.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final RequestInvitationModule requestInvitationModuleParam,
                          final NavigatorFactory navigatorFactoryParam,
                          final AppComponent appComponentParam) {
    this.viewProvider =
        DoubleCheck.provider(RequestInvitationViewFactory.create(requestInvitationModuleParam));
    // These adapters call AppComponent only inside get(). App-level objects are fetched on demand
    // and are not cached at this level.
    this.navigatorProvider = new NavigatorProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // The IntentHelper provider depends on the Application adapter, so applicationProvider must
    // already be assigned.
    this.apiServiceProvider = CacheStoreFactory.create(applicationProvider);
    this.dataSourceProvider = new DataSourceProvider(appComponentParam);
    // A single DialogManager per component. It is built from the NavigatorFactory parameter plus
    // the IntentHelper, ConfigurationRepository and AccountApi providers.
    this.repositoryProvider =
        DoubleCheck.provider(
            ApiClientFactory.create(
                navigatorFactoryParam, apiServiceProvider, dataSourceProvider, navigatorProvider));
    this.presenterProvider =
        RequestInvitationPresenterFactory.create(
            viewProvider, navigatorProvider, configProvider, repositoryProvider);
    // Cached, so repeated inject calls on the same component give every activity the same
    // presenter-backed contract.
    this.interactorProvider =
        DoubleCheck.provider(
            RequestInvitationInteractorFactory.create(requestInvitationModuleParam, presenterProvider));
  }

  private RequestInvitationActivity injectActivity(RequestInvitationActivity instance) {
    // On the first call, interactorProvider.get() triggers creation of the view, DialogManager,
    // presenter and contract, in dependency order.
    RequestInvitationActivityMembersInjector.injectMembers(instance, interactorProvider.get());
    return instance;
  }

  @Override
  public void inject(RequestInvitationActivity requestInvitationActivity) {
    injectActivity(requestInvitationActivity);
  }

  /**
   * Each adapter below wraps one AppComponent accessor. checkNotNull throws a NullPointerException
   * with the given message if that accessor returns null.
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
   * Every setter rejects null at once. Setters may be called in any order, and a repeated call
   * replaces the earlier value.
   */
  public static final class RequestInvitationComponentBuilder {
    private RequestInvitationModule requestInvitationModule;

    private NavigatorFactory repositoryModule;

    private AppComponent appComponent;

    private RequestInvitationComponentBuilder() {
    }

    public RequestInvitationComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming the class of any input never
     * set. Each successful call makes a new component with its own cached instances.
     */
    public RequestInvitationInjector build() {
      Preconditions.checkBuilderRequirement(requestInvitationModule, RequestInvitationModule.class);
      Preconditions.checkBuilderRequirement(repositoryModule, NavigatorFactory.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new RequestInvitationComponent(requestInvitationModule, repositoryModule, appComponent);
    }

    public RequestInvitationComponentBuilder repositoryModule(NavigatorFactory repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public RequestInvitationComponentBuilder requestInvitationModule(RequestInvitationModule requestInvitationModule) {
      this.requestInvitationModule = Preconditions.checkNotNull(requestInvitationModule);
      return this;
    }
  }
}
