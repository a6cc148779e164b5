/*
 * Drives the side menu. When the view is created it shows debug options if the build toggle is on,
 * hides items that the app configuration or login state rule out, and subscribes to login and
 * logout streams that show or hide the account and payments items. Link items fetch their target
 * over the network behind a progress dialog, then open an activity intent or a web view, and
 * failures are mapped and passed to processError with a retry. Server choices go to
 * ServerUrlSettings and restart the app when it reports that this is needed.
 */
package app.sidemenu.presenter

import app.di.interactor.AccountApi
import app.di.settings2.UserAccountPersister
import app.config.AppConfiguration
import app.config.ServerUrlSettings
import app.config.remote.ConfigurationRepository
import app.core.di.AppRestarter
import app.core.di.FeatureToggle
import app.core.storage.DebugPreferences
import app.core.storage.EndpointBuilder
import app.core.storage.IntentHelper
import app.support.dialog.DialogManager
import app.error.mapping.ErrorMapper
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.network.api.ConnectApi
import app.payments.data.PaymentsInteractor
import io.dortatia.connect.data.links.Link
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The view, router and dialog manager are kept as fields and also passed to MainScreenFeature,
 * which supplies addDisposable and processError used below.
 */
class SideMenuPresenterImpl(private val sideMenuView: SideMenuView,
                            private val urlCreatorHelper: EndpointBuilder,
                            private val intentHelper: IntentHelper,
                            private val appConfiguration: AppConfiguration,
                            private val leakCanaryHelper: DebugPreferences,
                            private val processPhoenixWrapper: AppRestarter,
                            private val environmentProvider: ServerUrlSettings,
                            private val userAccountInteractor: AccountApi,
                            private val userAccountPersisterHelper: UserAccountPersister,
                            private val backendConfigurationInteractor: ConfigurationRepository,
                            private val paymentsInteractor: PaymentsInteractor,
                            private val errorMapper: ErrorMapper,
                            private val connectApi: ConnectApi,
                            private val buildTypeWrapper: FeatureToggle,
                            private val mainScreenRouter: MainScreenRouter,
                            private val dialogHelper: DialogManager) : MainScreenFeature(sideMenuView, mainScreenRouter, dialogHelper), SideMenuPresenter {

    /**
     * Nothing starts here; setup runs in onViewCreated once the view exists.
     */
    override fun onFeatureStarted() {}

    override fun onPermissionsClicked() {
        sideMenuView.openPermissions()
    }

    /**
     * Without an account management link the request is skipped entirely, so no progress dialog
     * appears.
     */
    override fun onPaymentsRequested() {
        if (backendConfigurationInteractor.hasAccountManagementLink()) {
            loadPaymentsLinks()
        }
    }

    /**
     * The key selects which link the backend returns; the title resource is used only if the link
     * opens in a web view.
     */
    override fun onTicketShopClicked() {
        loadLinkAndOpen("ticket_shop", io.dortatia.ac.de.dvg_duisburg.R.string.tickets)
    }

    override fun onEnvironmentInfoClicked() {
        // orEmpty turns a null current server into an empty string, so the dialog always gets a
        // non-null value.
        sideMenuView.showServerDialog(environmentProvider.getCurrentServer().orEmpty())
    }

    override fun onFaqClicked() {
        val url = urlCreatorHelper.buildEndpointUrl("faq")
        sideMenuView.openWebViewScreen(io.dortatia.ac.de.dvg_duisburg.R.string.questions, url)
    }

    /**
     * Debug options and the stored leak-check value are shown only when the build toggle is
     * enabled. Visibility is then applied once from the current state, and the two subscriptions
     * keep the account and payments items in step with later login and logout events.
     */
    override fun onViewCreated() {
        if (buildTypeWrapper.isEnabled()) {
            sideMenuView.showDebugOptions()
            sideMenuView.setLeakCanaryChecked(leakCanaryHelper.leakCanary)
        }

        applyMenuVisibility()
        observeUser()
        observeAccountPayments()
    }

    override fun onLegalClicked() {
        sideMenuView.openLegal()
    }

    override fun onAboutClicked() {
        val aboutUrl = urlCreatorHelper.buildEndpointUrl("about")
        sideMenuView.openWebViewScreen(io.dortatia.ac.de.dvg_duisburg.R.string.about, aboutUrl)
    }

    /**
     * setLeakCanary reports whether the change needs a restart, and the app restarts only when it
     * returns true.
     */
    override fun onLeakCanaryToggled(isChecked: Boolean) {
        val restart = leakCanaryHelper.setLeakCanary(isChecked)
        if (restart) restartApp()
    }

    /**
     * The clicked view id picks the server, and only the save button passes on the typed URL.
     * Unknown ids yield false, so nothing happens. Example: tapping the staging entry calls
     * useStagingServer; if it returns true, the dialog closes before the restart.
     */
    override fun onServerUrlEntered(id: Int, serverUrl: String) {
        // Each selection reports whether the app has to restart to use the chosen backend
        val needsRestart = when (id) {
            io.dortatia.ac.de.dvg_duisburg.R.id.devTextView -> isDevEnvironment()
            io.dortatia.ac.de.dvg_duisburg.R.id.productionTextView -> isProductionEnvironment()
            io.dortatia.ac.de.dvg_duisburg.R.id.saveButton -> hasCustomUrl(serverUrl)
            io.dortatia.ac.de.dvg_duisburg.R.id.stagingTextView -> isStagingEnvironment()
            else -> false
        }

        if (needsRestart) {
            sideMenuView.closeDialog()
            restartApp()
        }
    }

    override fun onAccessibilityClicked() {
        loadLinkAndOpen("accessibility", io.dortatia.ac.de.dvg_duisburg.R.string.accessibility)
    }

    override fun onRateAppClicked() {
        val intent = intentHelper.createMarketIntent("io.dortatia.ac.de.dvg_duisburg")
        sideMenuView.openActivity(intent)
    }

    override fun onBackendSelected() {
        // Pre-fills the dialog with the stored custom splash URL, or an empty string when none is
        // set.
        sideMenuView.showCustomSplashDialog(environmentProvider.splashCustomUrl.orEmpty())
    }

    /**
     * The URL is stored before the dialog closes and the app restarts. This path restarts on every
     * call, whereas onServerUrlEntered restarts only when the settings report it is needed.
     */
    override fun onCustomUrlEntered(customUrl: String) {
        environmentProvider.splashCustomUrl = customUrl
        sideMenuView.closeDialog()
        restartApp()
    }

    override fun onServiceDisruptionsClicked() {
        loadLinkAndOpen("service_disruptions", io.dortatia.ac.de.dvg_duisburg.R.string.service_disruptions)
    }

    override fun onContactClicked() {
        sideMenuView.openContact()
    }

    /**
     * Payment methods are handed to the main screen router rather than opened here.
     */
    override fun onPaymentMethodsClicked() {
        mainScreenRouter.requestPayments()
    }

    /**
     * A link with an Android package name opens through a deep-link activity intent; otherwise its
     * deep-link URL, if present, opens in a web view with the given title. When both are null
     * nothing opens.
     */
    private fun openLink(link: Link, title: Int) {
        if (link.androidPackageName != null) {
            val intent = intentHelper.getDeepLinkIntent(link)
            sideMenuView.openActivity(intent)
        } else {
            val androidDeepLinkUrl = link.androidDeepLinkUrl
            if (androidDeepLinkUrl != null) {
                sideMenuView.openWebViewScreen(title, androidDeepLinkUrl)
            }
        }
    }

    /**
     * Only hides items; showing them again after login happens in observeUser. Account and
     * payments also require a logged-in user and backend flags. For example, a logged-in user
     * whose backend reports no payment setup need still loses the payments item.
     */
    private fun applyMenuVisibility() {
        if (!appConfiguration.isSideMenuServiceDisruptionsEnabled) {
            sideMenuView.hideServiceDisruptionsItem()
        }
        if (!appConfiguration.isSideMenuAccessibilityEnabled) {
            sideMenuView.hideAccessibilityItem()
        }
        if (!appConfiguration.isSideMenuTicketsEnabled) {
            sideMenuView.hideTicketsItem()
        }
        if (!userAccountPersisterHelper.isLoggedIn() || !backendConfigurationInteractor.hasAccountManagementLink()) {
            sideMenuView.hideAccountItem()
        }
        if (!appConfiguration.isSideMenuPaymentMethodsEnabled || !userAccountPersisterHelper.isLoggedIn() || !backendConfigurationInteractor.needsPaymentSetup()) {
            sideMenuView.hidePaymentsItem()
        }
        if (appConfiguration.isSideMenuQuestionsEnabled.not()) {
            sideMenuView.hideQuestionsItem()
        }
        if (appConfiguration.isSideMenuRateAppEnabled.not()) {
            sideMenuView.hideRateAppItem()
        }
        if (appConfiguration.isSideMenuAboutUsEnabled.not()) {
            sideMenuView.hideAboutItem()
        }
        if (appConfiguration.isSideMenuContactEnabled.not()) {
            sideMenuView.hideContactItem()
        }
    }

    /**
     * Runs only when the backend supplies a booking disclaimer placeholder; if it is null the let
     * block is skipped and no dialog or request starts. The request runs on the io scheduler,
     * results arrive on the main thread, and both outcomes dismiss the progress dialog first.
     * Success opens the account management link, and failure passes the mapped error to
     * processError with this method as the retry.
     */
    private fun loadPaymentsLinks() {
        backendConfigurationInteractor.bookingDisclaimerPlaceholder?.let {
            dialogHelper.showProgressDialog()
            addDisposable(paymentsInteractor.getPaymentProviderLinks(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                dialogHelper.dismissDialog()
                                sideMenuView.openWebViewManagement(io.dortatia.ac.de.dvg_duisburg.R.string.account, it.links.accountManagement)
                            },
                            {
                                dialogHelper.dismissDialog()
                                val errorViewModel = errorMapper.mapThrowable(it)
                                processError(errorViewModel) { loadPaymentsLinks() }
                            }
                    )
            )
        }
    }

    /**
     * Same pattern for a named link: show progress, fetch by id off the main thread, dismiss, then
     * openLink. The retry lambda captures linkId and title, so a retry repeats the identical
     * request and adds another disposable.
     */
    private fun loadLinkAndOpen(linkId: String, title: Int) {
        dialogHelper.showProgressDialog()
        addDisposable(connectApi.getLink(linkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { wrapper ->
                            dialogHelper.dismissDialog()
                            openLink(wrapper.link, title)
                        },
                        {
                            dialogHelper.dismissDialog()
                            val errorViewModel = errorMapper.mapThrowable(it)
                            processError(errorViewModel) { loadLinkAndOpen(linkId, title) }
                        }
                )
        )
    }

    private fun restartApp() {
        processPhoenixWrapper.restart()
    }

    /**
     * A null URL counts as no change; otherwise ServerUrlSettings decides whether switching to the
     * custom server needs a restart.
     */
    private fun hasCustomUrl(customServerUrl: String?): Boolean {
        return if (customServerUrl != null) environmentProvider.useCustomServer(customServerUrl) else false
    }

    /**
     * This and the next two helpers forward to ServerUrlSettings, whose boolean result is used as
     * the restart flag.
     */
    private fun isDevEnvironment(): Boolean {
        return environmentProvider.useDevServer()
    }

    private fun isProductionEnvironment(): Boolean {
        return environmentProvider.useProductionServer()
    }

    private fun isStagingEnvironment(): Boolean {
        return environmentProvider.useStagingServer()
    }

    /**
     * Each login update re-shows the account and payments items when the backend and configuration
     * allow them, undoing what applyMenuVisibility hid for a logged-out user. The emitted user
     * value itself is not read.
     */
    private fun observeUser() {
        addDisposable(
                userAccountInteractor.observeLoginUpdates()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { user ->
                            if (backendConfigurationInteractor.hasAccountManagementLink()) {
                                sideMenuView.showAccountItem()
                            }
                            if (appConfiguration.isSideMenuPaymentMethodsEnabled && backendConfigurationInteractor.needsPaymentSetup()) {
                                sideMenuView.showPaymentsItem()
                            }
                        }
        )
    }

    /**
     * Any logout hides both items, matching the logged-in checks in applyMenuVisibility.
     */
    private fun observeAccountPayments() {
        addDisposable(
                userAccountInteractor.observeLogout()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            sideMenuView.hideAccountItem()
                            sideMenuView.hidePaymentsItem()
                        })
    }
}
