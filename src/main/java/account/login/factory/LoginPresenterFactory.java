/*
 * Builds a LoginPresenterImpl from five injected dependencies as a Dagger factory. The constructor
 * and create() only store the providers, and nothing is resolved until get(). get() pulls one
 * value from each provider and hands them to newInstance(). The static newInstance() can also be
 * called directly with ready values, without any providers. Nothing is cached here, so every get()
 * yields a new presenter.
 */
package account.login.factory;

import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.di.interactor.AccountApi;
import app.error.mapping.ErrorMapper;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.userAccount.login.view.LoginView;

public final class LoginPresenterFactory implements Factory<LoginPresenterImpl> {
  private final Provider<LoginView> loginViewProvider;

  private final Provider<AccountApi> loginRepositoryProvider;

  private final Provider<FirebaseAnalyticsWrapper> loginSettingsProvider;

  private final Provider<ErrorMapper> loginAnalyticsProvider;

  private final Provider<DialogManager> loginStorageProvider;

  public LoginPresenterFactory(
      Provider<LoginView> loginViewProvider,
      Provider<AccountApi> loginRepositoryProvider,
      Provider<FirebaseAnalyticsWrapper> loginSettingsProvider,
      Provider<ErrorMapper> loginAnalyticsProvider,
      Provider<DialogManager> loginStorageProvider) {
    this.loginViewProvider = loginViewProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.loginSettingsProvider = loginSettingsProvider;
    this.loginAnalyticsProvider = loginAnalyticsProvider;
    this.loginStorageProvider = loginStorageProvider;
  }

  public static LoginPresenterFactory create(
      Provider<LoginView> loginViewProvider,
      Provider<AccountApi> loginRepositoryProvider,
      Provider<FirebaseAnalyticsWrapper> loginSettingsProvider,
      Provider<ErrorMapper> loginAnalyticsProvider,
      Provider<DialogManager> loginStorageProvider) {
    return new LoginPresenterFactory(loginViewProvider, loginRepositoryProvider, loginSettingsProvider, loginAnalyticsProvider, loginStorageProvider);
  }

  /**
   * Arguments go to the presenter constructor in this exact order: view, AccountApi,
   * FirebaseAnalyticsWrapper, ErrorMapper, DialogManager.
   */
  public static LoginPresenterImpl newInstance(LoginView loginView, AccountApi loginRepository, FirebaseAnalyticsWrapper loginSettings, ErrorMapper loginAnalytics, DialogManager loginStorage) {
    return new LoginPresenterImpl(loginView, loginRepository, loginSettings, loginAnalytics, loginStorage);
  }

  @Override
  public LoginPresenterImpl get() {
    // Each call asks every provider once, in declaration order. If a provider creates new objects,
    // each presenter gets its own copies, so any sharing must come from the providers passed in.
    return newInstance(loginViewProvider.get(), loginRepositoryProvider.get(), loginSettingsProvider.get(), loginAnalyticsProvider.get(), loginStorageProvider.get());
  }
}
