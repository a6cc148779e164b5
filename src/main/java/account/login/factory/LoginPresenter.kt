/*
 * Declares the login screen's presenter contract: submitting credentials and opening password
 * recovery.
 */
package account.login.factory

import account.oauth.base.BaseUserAccountContract

interface LoginPresenter : BaseUserAccountContract {

    fun login(email: String, password: String)

    fun onForgotPasswordClicked()
}
