/*
 * Deep link screen callbacks that open the main screen, or the register screen carrying an error
 * model.
 */
package io.dortatia.connect.userAccount.deepLink.view

import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.userAccount.base.view.UserAccountView

interface DeepLinkView : UserAccountView {
    fun openMainScreen()
    fun showRegisterScreen(errorViewModel: ErrorViewModel)
}
