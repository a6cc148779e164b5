/*
 * Creates WebViewManagementPresenterImpl instances for injection. get() resolves the view, the
 * configuration, the account API, the error mapper and the dialog manager from their providers. It
 * hands them to newInstance, which calls the presenter constructor in that fixed order.
 * DaggerWebViewManagementComponent reaches this factory through create and passes in the providers
 * it has built.
 */
package app.userAccount.webViewManagement.presenter;

import app.config.remote.ConfigurationRepository;
import app.support.dialog.DialogManager;
import app.error.mapping.ErrorMapper;
import app.di.interactor.AccountApi;
import dagger.internal.Factory;
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementView;
import javax.inject.Provider;

public final class WebViewManagementPresenterFactory implements Factory<WebViewManagementPresenterImpl> {
  private final Provider<WebViewManagementView> viewProvider;

  private final Provider<ConfigurationRepository> analyticsProvider;

  private final Provider<AccountApi> sessionProvider;

  private final Provider<ErrorMapper> preferencesProvider;

  private final Provider<DialogManager> repositoryProvider;

  /**
   * Only keeps the five providers and resolves nothing, so building this factory has no side
   * effects.
   */
  public WebViewManagementPresenterFactory(Provider<WebViewManagementView> view,
      Provider<ConfigurationRepository> analytics, Provider<AccountApi> session,
      Provider<ErrorMapper> preferences, Provider<DialogManager> repository) {
    this.viewProvider = view;
    this.analyticsProvider = analytics;
    this.sessionProvider = session;
    this.preferencesProvider = preferences;
    this.repositoryProvider = repository;
  }

  public static WebViewManagementPresenterFactory create(Provider<WebViewManagementView> view,
      Provider<ConfigurationRepository> analytics, Provider<AccountApi> session,
      Provider<ErrorMapper> preferences, Provider<DialogManager> repository) {
    return new WebViewManagementPresenterFactory(view, analytics, session, preferences, repository);
  }

  /**
   * Argument order must match the WebViewManagementPresenterImpl constructor.
   */
  public static WebViewManagementPresenterImpl newInstance(WebViewManagementView view,
      ConfigurationRepository analytics, AccountApi session, ErrorMapper preferences,
      DialogManager repository) {
    return new WebViewManagementPresenterImpl(view, analytics, session, preferences, repository);
  }

  /**
   * Each call returns a new presenter. The component wraps the view and dialog providers in
   * DoubleCheck, so those are shared across calls while the presenter itself is not.
   */
  @Override
  public WebViewManagementPresenterImpl get() {
    return newInstance(viewProvider.get(), analyticsProvider.get(), sessionProvider.get(), preferencesProvider.get(), repositoryProvider.get());
  }
}
