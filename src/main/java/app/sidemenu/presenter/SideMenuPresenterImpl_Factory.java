/*
 * Supplies SideMenuPresenterImpl through Dagger's Factory interface from sixteen providers kept as
 * fields. The constructor and the static create only store those providers. Each get() resolves
 * every provider once, in parameter order, and passes the values to newInstance, which calls the
 * presenter constructor. The factory keeps no instance, so two get() calls build two presenters,
 * and whether they share a dependency depends only on whether that dependency's provider caches.
 * The sixteen parameter types are all distinct, so a reordering slip in the constructor, create,
 * get or newInstance fails to compile instead of silently swapping dependencies.
 */
package app.sidemenu.presenter;

import app.config.AppConfiguration;
import app.config.ServerUrlSettings;
import app.config.remote.ConfigurationRepository;
import app.core.di.AppRestarter;
import app.core.di.FeatureToggle;
import app.core.storage.DebugPreferences;
import app.core.storage.EndpointBuilder;
import app.core.storage.IntentHelper;
import app.di.interactor.AccountApi;
import app.di.settings2.UserAccountPersister;
import app.error.mapping.ErrorMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.network.api.ConnectApi;
import app.payments.data.PaymentsInteractor;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuView;
import javax.inject.Provider;

public final class SideMenuPresenterImpl_Factory implements Factory<SideMenuPresenterImpl> {
  private final Provider<SideMenuView> sideMenuViewProvider;

  private final Provider<EndpointBuilder> urlCreatorHelperProvider;

  private final Provider<IntentHelper> intentHelperProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Yields the DebugPreferences instance that goes in as the fifth presenter argument. The field
   * name is kept as it stands, so go by the declared type.
   */
  private final Provider<DebugPreferences> leakCanaryHelperProvider;

  private final Provider<AppRestarter> processPhoenixWrapperProvider;

  private final Provider<ServerUrlSettings> environmentProvider;

  private final Provider<AccountApi> userAccountInteractorProvider;

  private final Provider<UserAccountPersister> userAccountPersisterHelperProvider;

  private final Provider<ConfigurationRepository> backendConfigurationInteractorProvider;

  private final Provider<PaymentsInteractor> paymentsInteractorProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  private final Provider<ConnectApi> connectApiProvider;

  private final Provider<FeatureToggle> buildTypeWrapperProvider;

  private final Provider<MainScreenRouter> mainScreenRouterProvider;

  private final Provider<DialogManager> dialogHelperProvider;

  /**
   * Only stores the providers and calls none of them. Building the factory therefore never builds
   * a dependency, and a provider that would fail does so only when get() runs.
   */
  public SideMenuPresenterImpl_Factory(Provider<SideMenuView> sideMenuViewProvider,
      Provider<EndpointBuilder> urlCreatorHelperProvider,
      Provider<IntentHelper> intentHelperProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<DebugPreferences> leakCanaryHelperProvider,
      Provider<AppRestarter> processPhoenixWrapperProvider,
      Provider<ServerUrlSettings> environmentProvider,
      Provider<AccountApi> userAccountInteractorProvider,
      Provider<UserAccountPersister> userAccountPersisterHelperProvider,
      Provider<ConfigurationRepository> backendConfigurationInteractorProvider,
      Provider<PaymentsInteractor> paymentsInteractorProvider,
      Provider<ErrorMapper> errorMapperProvider,
      Provider<ConnectApi> connectApiProvider,
      Provider<FeatureToggle> buildTypeWrapperProvider,
      Provider<MainScreenRouter> mainScreenRouterProvider,
      Provider<DialogManager> dialogHelperProvider) {
    this.sideMenuViewProvider = sideMenuViewProvider;
    this.urlCreatorHelperProvider = urlCreatorHelperProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.leakCanaryHelperProvider = leakCanaryHelperProvider;
    this.processPhoenixWrapperProvider = processPhoenixWrapperProvider;
    this.environmentProvider = environmentProvider;
    this.userAccountInteractorProvider = userAccountInteractorProvider;
    this.userAccountPersisterHelperProvider = userAccountPersisterHelperProvider;
    this.backendConfigurationInteractorProvider = backendConfigurationInteractorProvider;
    this.paymentsInteractorProvider = paymentsInteractorProvider;
    this.errorMapperProvider = errorMapperProvider;
    this.connectApiProvider = connectApiProvider;
    this.buildTypeWrapperProvider = buildTypeWrapperProvider;
    this.mainScreenRouterProvider = mainScreenRouterProvider;
    this.dialogHelperProvider = dialogHelperProvider;
  }

  @Override
  public SideMenuPresenterImpl get() {
    // Every provider is called on each invocation, in the same order as the constructor
    // parameters. If one throws, the presenter is never constructed, and values already fetched
    // from earlier providers are simply dropped.
    return newInstance(sideMenuViewProvider.get(), urlCreatorHelperProvider.get(),
        intentHelperProvider.get(), appConfigurationProvider.get(), leakCanaryHelperProvider.get(),
        processPhoenixWrapperProvider.get(), environmentProvider.get(),
        userAccountInteractorProvider.get(), userAccountPersisterHelperProvider.get(),
        backendConfigurationInteractorProvider.get(), paymentsInteractorProvider.get(),
        errorMapperProvider.get(), connectApiProvider.get(), buildTypeWrapperProvider.get(),
        mainScreenRouterProvider.get(), dialogHelperProvider.get());
  }

  /**
   * Equivalent to calling the constructor. It adds no null checks, so a null provider is accepted
   * here and fails with NullPointerException only when get() dereferences it.
   */
  public static SideMenuPresenterImpl_Factory create(Provider<SideMenuView> sideMenuViewProvider,
      Provider<EndpointBuilder> urlCreatorHelperProvider,
      Provider<IntentHelper> intentHelperProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<DebugPreferences> leakCanaryHelperProvider,
      Provider<AppRestarter> processPhoenixWrapperProvider,
      Provider<ServerUrlSettings> environmentProvider,
      Provider<AccountApi> userAccountInteractorProvider,
      Provider<UserAccountPersister> userAccountPersisterHelperProvider,
      Provider<ConfigurationRepository> backendConfigurationInteractorProvider,
      Provider<PaymentsInteractor> paymentsInteractorProvider,
      Provider<ErrorMapper> errorMapperProvider,
      Provider<ConnectApi> connectApiProvider,
      Provider<FeatureToggle> buildTypeWrapperProvider,
      Provider<MainScreenRouter> mainScreenRouterProvider,
      Provider<DialogManager> dialogHelperProvider) {
    return new SideMenuPresenterImpl_Factory(sideMenuViewProvider, urlCreatorHelperProvider,
        intentHelperProvider, appConfigurationProvider, leakCanaryHelperProvider,
        processPhoenixWrapperProvider, environmentProvider, userAccountInteractorProvider,
        userAccountPersisterHelperProvider, backendConfigurationInteractorProvider,
        paymentsInteractorProvider, errorMapperProvider, connectApiProvider,
        buildTypeWrapperProvider, mainScreenRouterProvider, dialogHelperProvider);
  }

  /**
   * Builds a presenter straight from resolved values and skips the providers. Because get()
   * delegates here, both paths construct the presenter the same way. Arguments go to the presenter
   * constructor unchecked, nulls included.
   */
  public static SideMenuPresenterImpl newInstance(SideMenuView sideMenuView,
      EndpointBuilder urlCreatorHelper, IntentHelper intentHelper,
      AppConfiguration appConfiguration, DebugPreferences leakCanaryHelper,
      AppRestarter processPhoenixWrapper, ServerUrlSettings environmentProvider,
      AccountApi userAccountInteractor, UserAccountPersister userAccountPersisterHelper,
      ConfigurationRepository backendConfigurationInteractor,
      PaymentsInteractor paymentsInteractor, ErrorMapper errorMapper, ConnectApi connectApi,
      FeatureToggle buildTypeWrapper, MainScreenRouter mainScreenRouter,
      DialogManager dialogHelper) {
    return new SideMenuPresenterImpl(sideMenuView, urlCreatorHelper, intentHelper,
        appConfiguration, leakCanaryHelper, processPhoenixWrapper, environmentProvider,
        userAccountInteractor, userAccountPersisterHelper, backendConfigurationInteractor,
        paymentsInteractor, errorMapper, connectApi, buildTypeWrapper, mainScreenRouter,
        dialogHelper);
  }
}
