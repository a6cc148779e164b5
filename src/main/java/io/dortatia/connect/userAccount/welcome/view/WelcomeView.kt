/*
 * Callbacks a welcome presenter uses to add provider buttons, reveal sections and open the next
 * screen.
 */
package io.dortatia.connect.userAccount.welcome.view

interface WelcomeView {
    fun addProviderButton(providerName: String)
    fun openLogin()
    fun openRegister()
    fun openMainScreen()
    fun openExternalAuth()
    fun showNativeProviders()
    fun showExternalAuth()
    fun showSkipButton()
}
