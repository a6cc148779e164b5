/*
 * Presenter contract for the external-auth screen: login, sign-up, code entry, legal pages and
 * successful authentication.
 */
package app.userAccount.externalAuth.presenter

import account.oauth.base.BaseUserAccountContract

interface ExternalAuthPresenter : BaseUserAccountContract {

    fun onSignUpClicked()

    fun updateView()

    fun onInvitationCodeEntered(invitationCode: String)

    fun onLoginClicked()

    fun onPrivacyPolicyClicked()

    fun onTermsClicked()

    fun onAuthSucceeded()
}
