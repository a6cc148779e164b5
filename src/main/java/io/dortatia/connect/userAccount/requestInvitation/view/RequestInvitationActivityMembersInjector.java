/*
 * Stores the given RequestInvitationContract in the requestInvitationPresenter field of a
 * RequestInvitationActivity by direct assignment, with nothing else done.
 */
package io.dortatia.connect.userAccount.requestInvitation.view;

import app.invitation.presentation.RequestInvitationContract;

public final class RequestInvitationActivityMembersInjector {
    public static void injectMembers(RequestInvitationActivity instance, RequestInvitationContract requestInvitationPresenter) {
        instance.requestInvitationPresenter = requestInvitationPresenter;
    }
}
