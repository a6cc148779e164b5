/*
 * Declares the method that supplies the forgot-password activity's dependencies.
 */
package app.forgotpassword.di

import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordActivity

interface ForgotPasswordInjector {

    fun inject(activity: ForgotPasswordActivity)
}
