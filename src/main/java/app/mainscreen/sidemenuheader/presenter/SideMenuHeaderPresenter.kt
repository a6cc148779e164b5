/*
 * Drives the side menu header. On start it paints the header from persisted account data and
 * configuration, then subscribes to the login and logout streams so later changes repaint it.
 * Login and logout clicks lead to either an external auth screen or a welcome screen, chosen from
 * the backend configuration. Every subscription is handed to addDisposable.
 */
package app.mainscreen.sidemenuheader.presenter

import app.analytics.AnalyticsSender
import app.config.AppConfiguration
import app.config.remote.ConfigurationRepository
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.di.interactor.AccountApi
import app.di.settings2.UserAccountPersister
import app.support.dialog.DialogManager
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SideMenuHeaderPresenter(
        private val sideMenuHeaderView: SideMenuHeaderView,
        private val userAccountInteractor: AccountApi,
        private val backendConfigurationInteractor: ConfigurationRepository,
        private val userAccountPersisterHelper: UserAccountPersister,
        private val analyticsSender: AnalyticsSender,
        private val appConfiguration: AppConfiguration,
        mainScreenRouter: MainScreenRouter,
        dialogHelper: DialogManager) : MainScreenFeature(sideMenuHeaderView, mainScreenRouter, dialogHelper), SideMenuHeaderContract {

    override fun start() {
        super.start()
        // Synchronous first paint from stored values, done before the two subscriptions below
        // begin delivering updates.
        updateHeader()
        showUserDetails()
        showGuestHeader()
    }

    override fun onFeatureStarted() {
        // do nothing here
    }

    /**
     * Runs the backend logout on an io thread and handles both outcomes on the main thread. The
     * error branch first clears the session locally, so either way the user reaches the login
     * entry screen and this activity is finished.
     */
    override fun onLogoutClicked() {
        val disposable = userAccountInteractor.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    navigateAfterLogout()
                }, {
                    // the backend call failed, so the session is cleared locally
                    userAccountInteractor.logoutLocally()
                    navigateAfterLogout()
                })
        addDisposable(disposable)
    }

    override fun onLoginClicked() {
        navigateToLoginScreen()
        analyticsSender.sendLoginClickedEvent()
    }

    /**
     * Shared by both logout outcomes: it opens the login entry screen first, then finishes the
     * header's activity.
     */
    private fun navigateAfterLogout() {
        navigateToLoginScreen()
        sideMenuHeaderView.finishActivity()
    }

    private fun navigateToLoginScreen() {
        // When the configuration reports a single external auth provider, the user goes straight
        // to its screen; otherwise the welcome screen opens.
        if (backendConfigurationInteractor.hasSingleExternalAuthProvider()) {
            sideMenuHeaderView.openExternalAuthScreen()
        } else {
            sideMenuHeaderView.openWelcomeScreen()
        }
    }

    /**
     * Each login update replaces the header with the emitted user's first name and email, observed
     * on the main thread because it touches the view.
     */
    private fun showUserDetails() {
        val disposable: Disposable = userAccountInteractor.observeLoginUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { user -> sideMenuHeaderView.showUserInfo(user.firstName, user.email) }
        addDisposable(disposable)
    }

    /**
     * Each logout emission switches to the disconnected header; only updateHeader ever picks the
     * login-disabled variant.
     */
    private fun showGuestHeader() {
        val disposable: Disposable = userAccountInteractor.observeLogout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { sideMenuHeaderView.showDisconnectedHeader() }
        addDisposable(disposable)
    }

    /**
     * Example: logged in with isLoginDisabled true still shows user info; logged out with it true
     * shows the login-disabled header; with both false it shows the disconnected header.
     */
    private fun updateHeader() {
        when {
            // A logged-in user always wins; otherwise isLoginDisabled chooses the
            // login-disabled header over the disconnected one.
            userAccountPersisterHelper.isLoggedIn() -> sideMenuHeaderView.showUserInfo(userAccountPersisterHelper.getFirstName(),
                    userAccountPersisterHelper.getEmail())
            appConfiguration.isLoginDisabled -> sideMenuHeaderView.showLoginDisabledHeader()
            else -> sideMenuHeaderView.showDisconnectedHeader()
        }
    }
}
