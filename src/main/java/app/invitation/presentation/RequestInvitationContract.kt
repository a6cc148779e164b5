/*
 * Adds one action to the base account contract: requesting an invitation for an email.
 */
package app.invitation.presentation

import account.oauth.base.BaseUserAccountContract

interface RequestInvitationContract : BaseUserAccountContract {

    fun submitInvitation(email: String)
}
