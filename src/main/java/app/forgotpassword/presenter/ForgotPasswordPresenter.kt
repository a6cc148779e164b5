/*
 * Presenter contract that adds email submission to the shared account contract.
 */
package app.forgotpassword.presenter

import account.oauth.base.BaseUserAccountContract

interface ForgotPasswordPresenter : BaseUserAccountContract {

    fun onEmailSubmitted(email: String)
}
