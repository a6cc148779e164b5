/*
 * Declares the navigation and per-field error calls that LoginActivity implements.
 */
package io.dortatia.connect.userAccount.login.view

import io.dortatia.connect.userAccount.base.view.UserAccountView

interface LoginView : UserAccountView {

    fun navigateToForgotPassword()

    fun navigateToMainScreen()

    /**
     * The default is a single space, which isNotBlank rejects, so the error is set without an
     * announcement.
     */
    fun showEmailError(errorText: String = " ")

    fun showPasswordError(errorText: String)
}
