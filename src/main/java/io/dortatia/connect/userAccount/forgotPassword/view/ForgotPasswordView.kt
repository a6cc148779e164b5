/*
 * Declares the success callback that ForgotPasswordActivity answers by swapping its form for a
 * success panel.
 */
package io.dortatia.connect.userAccount.forgotPassword.view

import io.dortatia.connect.userAccount.base.view.UserAccountView

interface ForgotPasswordView : UserAccountView {

    fun showSuccess()
}
