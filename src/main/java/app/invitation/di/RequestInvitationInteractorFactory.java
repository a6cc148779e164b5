/*
 * Supplies the request-invitation contract by taking a presenter from a provider and returning
 * that same object typed as RequestInvitationContract. get() pulls a presenter on each call and
 * applies the static provideInteractor. The component wraps this factory in DoubleCheck, which
 * keeps one contract per component.
 */
package app.invitation.di;

import app.invitation.presentation.RequestInvitationContract;
import app.invitation.presentation.RequestInvitationPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RequestInvitationInteractorFactory
    implements Factory<RequestInvitationContract> {
  private final RequestInvitationModule module;

  private final Provider<RequestInvitationPresenter> presenterProvider;

  public RequestInvitationInteractorFactory(RequestInvitationModule module,
                                            Provider<RequestInvitationPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static RequestInvitationInteractorFactory create(RequestInvitationModule module,
                                                          Provider<RequestInvitationPresenter> presenterProvider) {
    return new RequestInvitationInteractorFactory(module, presenterProvider);
  }

  /**
   * The module method is called for its effect only, and its return value is not used. The
   * presenter is then null-checked, which throws a NullPointerException if it is null, and cast.
   * The cast throws ClassCastException if the presenter does not implement the contract.
   */
  public static RequestInvitationContract provideInteractor(RequestInvitationModule instance,
                                                            RequestInvitationPresenter presenter) {
    // The presenter itself is handed out as the contract.
    instance.provideRequestInvitationPresenter(presenter);
    Preconditions.checkNotNull(presenter,
        "Cannot return null from a non-@Nullable @Provides method");
    return (RequestInvitationContract) presenter;
  }

  @Override
  public RequestInvitationContract get() {
    // The presenter provider passed in by the component is uncached. Reuse of the presenter
    // therefore depends on the caching wrapped around this factory.
    return provideInteractor(module, presenterProvider.get());
  }
}
