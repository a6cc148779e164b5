/*
 * Builds WebViewScreenPresenter instances for dependency injection. get() takes one value from
 * each of the six providers and passes them to newInstance, which calls the presenter constructor.
 * create is the static entry point used for wiring. newInstance lets a caller that already holds
 * every dependency build a presenter directly.
 */
package app.userAccount.webViewAuth.presenter;

import android.content.res.Resources;

import app.config.remote.ConfigurationRepository;
import app.support.dialog.DialogManager;
import app.error.mapping.ErrorMapper;
import app.di.interactor.AccountApi;
import dagger.internal.Factory;
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthView;
import javax.inject.Provider;

public final class WebViewAuthPresenterFactory implements Factory<WebViewScreenPresenter> {
  private final Provider<WebViewAuthView> viewProvider;

  private final Provider<ConfigurationRepository> analyticsProvider;

  private final Provider<AccountApi> sessionProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<ErrorMapper> preferencesProvider;

  private final Provider<DialogManager> repositoryProvider;

  /**
   * Only stores the providers, so no dependency is resolved until get() runs.
   */
  public WebViewAuthPresenterFactory(Provider<WebViewAuthView> view,
      Provider<ConfigurationRepository> analytics, Provider<AccountApi> session,
      Provider<Resources> resources, Provider<ErrorMapper> preferences,
      Provider<DialogManager> repository) {
    this.viewProvider = view;
    this.analyticsProvider = analytics;
    this.sessionProvider = session;
    this.resourcesProvider = resources;
    this.preferencesProvider = preferences;
    this.repositoryProvider = repository;
  }

  public static WebViewAuthPresenterFactory create(Provider<WebViewAuthView> view,
      Provider<ConfigurationRepository> analytics, Provider<AccountApi> session,
      Provider<Resources> resources, Provider<ErrorMapper> preferences,
      Provider<DialogManager> repository) {
    return new WebViewAuthPresenterFactory(view, analytics, session, resources, preferences,
        repository);
  }

  /**
   * Argument order must match the WebViewScreenPresenter constructor: view, analytics, session,
   * resources, preferences, repository.
   */
  public static WebViewScreenPresenter newInstance(WebViewAuthView view,
      ConfigurationRepository analytics, AccountApi session, Resources resources,
      ErrorMapper preferences, DialogManager repository) {
    return new WebViewScreenPresenter(view, analytics, session, resources, preferences, repository);
  }

  /**
   * Every call asks each provider again and builds a new presenter with new. Whether a dependency
   * is shared between presenters depends only on how each provider was wrapped.
   */
  @Override
  public WebViewScreenPresenter get() {
    return newInstance(viewProvider.get(), analyticsProvider.get(), sessionProvider.get(),
        resourcesProvider.get(), preferencesProvider.get(), repositoryProvider.get());
  }
}
