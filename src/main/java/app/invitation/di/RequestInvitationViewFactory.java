/*
 * Supplies the request-invitation view by asking the module for it on every get(). A null view is
 * rejected. Caching happens only where the component wraps this factory in DoubleCheck.
 */
package app.invitation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationView;

public final class RequestInvitationViewFactory implements Factory<RequestInvitationView> {
  private final RequestInvitationModule module;

  public RequestInvitationViewFactory(RequestInvitationModule module) {
    this.module = module;
  }

  public static RequestInvitationViewFactory create(RequestInvitationModule module) {
    return new RequestInvitationViewFactory(module);
  }

  public static RequestInvitationView provideView(RequestInvitationModule instance) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.getRequestInvitationView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RequestInvitationView get() {
    return provideView(module);
  }
}
