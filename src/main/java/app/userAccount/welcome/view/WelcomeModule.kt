/*
 * Supplies the welcome view it was built with and exposes the concrete welcome presenter as the
 * WelcomePresenter interface.
 */
package app.userAccount.welcome.view

import app.userAccount.welcome.presenter.WelcomePresenter
import app.userAccount.welcome.presenter.WelcomePresenterImpl
import io.dortatia.connect.userAccount.welcome.view.WelcomeView

/** Module for [WelcomeActivity] class. */
class WelcomeModule(private val view: WelcomeView) {
    fun getView(): WelcomeView = view

    fun providePresenter(welcomePresenter: WelcomePresenterImpl): WelcomePresenter = welcomePresenter
}
