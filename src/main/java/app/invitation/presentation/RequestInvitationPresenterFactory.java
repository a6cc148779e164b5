/*
 * Builds RequestInvitationPresenter instances from four providers: the view, AccountApi,
 * ErrorMapper and DialogManager. It keeps the providers rather than their values, so nothing is
 * resolved until get(). get() resolves all four and constructs a new presenter through the static
 * providePresenter, which callers can also use directly with ready-made arguments. Nothing is
 * cached here, so every get() yields a distinct presenter. Any sharing of the view or
 * DialogManager comes from how the supplied providers themselves behave.
 */
package app.invitation.presentation;

import app.di.interactor.AccountApi;
import app.error.mapping.ErrorMapper;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationView;

public final class RequestInvitationPresenterFactory implements Factory<RequestInvitationPresenter> {
  private final Provider<RequestInvitationView> viewProvider;

  private final Provider<AccountApi> navigatorProvider;

  private final Provider<ErrorMapper> configProvider;

  private final Provider<DialogManager> repositoryProvider;

  public RequestInvitationPresenterFactory(Provider<RequestInvitationView> viewProvider,
                                           Provider<AccountApi> navigatorProvider,
                                           Provider<ErrorMapper> configProvider,
                                           Provider<DialogManager> repositoryProvider) {
    this.viewProvider = viewProvider;
    this.navigatorProvider = navigatorProvider;
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static RequestInvitationPresenterFactory create(Provider<RequestInvitationView> viewProvider,
                                                         Provider<AccountApi> navigatorProvider,
                                                         Provider<ErrorMapper> configProvider,
                                                         Provider<DialogManager> repositoryProvider) {
    return new RequestInvitationPresenterFactory(viewProvider, navigatorProvider, configProvider,
        repositoryProvider);
  }

  /**
   * Passes the arguments to the presenter constructor in the same order. It performs no null check
   * of its own.
   */
  public static RequestInvitationPresenter providePresenter(RequestInvitationView view,
                                                             AccountApi navigator, ErrorMapper config,
                                                             DialogManager repository) {
    return new RequestInvitationPresenter(view, navigator, config, repository);
  }

  @Override
  public RequestInvitationPresenter get() {
    // Providers are resolved left to right, so an exception from the view provider stops the later
    // ones from being called.
    return providePresenter(viewProvider.get(), navigatorProvider.get(), configProvider.get(),
        repositoryProvider.get());
  }
}
