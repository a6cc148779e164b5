/*
 * Declares the two outcomes an invitation-request screen shows: a confirmation or an error text.
 */
package io.dortatia.connect.userAccount.requestInvitation.view

import io.dortatia.connect.userAccount.base.view.UserAccountView

interface RequestInvitationView: UserAccountView {

    fun showConfirmation()

    fun showError(errorText: String)
}
