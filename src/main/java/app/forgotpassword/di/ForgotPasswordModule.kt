/*
 * Keeps the forgot-password view given at construction and hands it out. providePresenter returns
 * the ForgotPasswordPresenterImpl it is given unchanged, typed as the ForgotPasswordPresenter
 * interface.
 */
package app.forgotpassword.di

import app.forgotpassword.presenter.ForgotPasswordPresenter
import app.forgotpassword.presenter.ForgotPasswordPresenterImpl
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordView

class ForgotPasswordModule(private val forgotPasswordView: ForgotPasswordView) {

    fun getForgotPasswordView(): ForgotPasswordView = forgotPasswordView

    fun providePresenter(forgotPasswordPresenter: ForgotPasswordPresenterImpl): ForgotPasswordPresenter {
        return forgotPasswordPresenter
    }
}
