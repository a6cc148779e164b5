/*
 * Declares the welcome screen's start hook and its sign-in, provider, guest and terms actions.
 */
package app.userAccount.welcome.presenter

/** Presenter for [WelcomeActivity] class. */
interface WelcomePresenter {
    fun onStart()

    fun onSignInClicked()

    fun onProviderClicked(providerName: String)

    fun onGuestClicked()

    fun onTermsAccepted()
}
