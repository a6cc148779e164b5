/*
 * Supplies the login view it was built with and exposes LoginPresenterImpl as the LoginPresenter
 * interface.
 */
package app.login.di2

import account.login.factory.LoginPresenter
import account.login.factory.LoginPresenterImpl
import io.dortatia.connect.userAccount.login.view.LoginView

class LoginModule(private val loginView: LoginView) {

    fun provideLoginView(): LoginView = loginView

    fun providePresenter(loginPresenter: LoginPresenterImpl): LoginPresenter = loginPresenter
}
