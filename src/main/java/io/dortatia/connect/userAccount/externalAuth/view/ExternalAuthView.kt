/*
 * Lists the screen operations the external-auth presenter can call: panel transitions, button
 * visibility and labels, and navigation to web or main screens.
 */
package io.dortatia.connect.userAccount.externalAuth.view

import io.dortatia.connect.userAccount.base.view.UserAccountView

interface ExternalAuthView : UserAccountView {

    fun showTermsAndConditions()

    /**
     * Nullable, so the presenter can pass null to clear the disclaimer.
     */
    fun setDisclaimerText(text: String?)

    fun resetTermsForm()

    fun openWebAuthPage(url: String)

    fun hideBackButton()

    fun hideTermsAndShowWelcome()

    fun navigateToMainScreen()

    fun setLoginButtonText(loginButtonText: String)

    fun openWebScreen(titleRes: Int, url: String)

    fun resetAgreements()

    fun setRegisterButtonText(registerButtonText: String)

    fun hideSkipButton()

    fun showRegisterButton()

    fun showBackButton()

    fun showSkipButton()

    fun hideAddYourCodeForm()

    fun showWelcomeForm()

}
