/*
 * Sets up the welcome screen on start and turns its button taps into provider selection and
 * navigation. onStart shows the skip button when the app configuration allows it, then shows
 * sections for the enabled login providers. Sign-in and guest both select the native provider and
 * differ only in opening registration or login. A provider tap selects that provider by name and
 * opens external authentication.
 */
package app.userAccount.welcome.presenter

import app.analytics.AnalyticsSender
import app.config.AppConfiguration
import app.config.remote.ConfigurationRepository
import app.di.settings2.UserAccountPersister
import io.dortatia.connect.data.configuration.providers.isExternalAuthProvider
import io.dortatia.connect.data.configuration.providers.isNativeProvider
import io.dortatia.connect.userAccount.welcome.view.WelcomeView

/** Presenter implementation for [WelcomeActivity] class. */
class WelcomePresenterImpl(
        private val view: WelcomeView,
        private val backendConfigurationInteractor: ConfigurationRepository,
        private val userAccountPersisterHelper: UserAccountPersister,
        private val appConfiguration: AppConfiguration,
        private val analyticsSender: AnalyticsSender) :
    WelcomePresenter {
  private fun showBiometricPrompt() {
    if (appConfiguration.isSkipButtonVisible) {
      view.showSkipButton()
    }
  }

  /**
   * A native provider shows the native section, and an external one adds a button labelled with
   * its name. Providers matching neither are skipped, and showNativeProviders runs once for each
   * native provider.
   */
  private fun showExternalProviders() {
    val providerNames = backendConfigurationInteractor.getEnabledProviders()
    for (providerName in providerNames) {
      if (providerName.isNativeProvider()) {
        view.showNativeProviders()
      } else if (providerName.isExternalAuthProvider()) {
        view.showExternalAuth()
        view.addProviderButton(providerName.name)
      }
    }
  }

  override fun onStart() {
    showBiometricPrompt()
    showExternalProviders()
  }

  override fun onSignInClicked() {
    backendConfigurationInteractor.selectNativeProvider()
    view.openRegister()
  }

  override fun onProviderClicked(providerName: String) {
    backendConfigurationInteractor.selectProvider(providerName)
    view.openExternalAuth()
  }

  override fun onGuestClicked() {
    backendConfigurationInteractor.selectNativeProvider()
    view.openLogin()
  }

  /**
   * Accepting the terms stores that login was skipped, then opens the main screen and sends the
   * login analytics event.
   */
  override fun onTermsAccepted() {
    userAccountPersisterHelper.setSkippedLogin(true)
    view.openMainScreen()
    analyticsSender.login()
  }
}
