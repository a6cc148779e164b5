/*
 * Drives the splash screen from launch to the next screen. onCreate shows a downloaded or bundled
 * animation, checks Google Play Services, then asks the backend whether this build is deprecated.
 * If it is not, the presenter fetches configuration, providers and app configuration, and waits on
 * four zipped BehaviorSubjects for all three plus an onResume before routing the user. A failed
 * network step goes through the inherited processError with a lambda that reruns only that step.
 * The dialog overrides decide what retry, cancel or an unauthorized result do, and onDestroy
 * clears the subscriptions that addDisposable collects.
 */
package app.splash.inject

import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import app.config.AppConfiguration
import app.config.ServerUrlSettings
import app.config.remote.ConfigurationRepository
import app.core.storage.IntentHelper
import app.di.interactor.AccountApi
import app.di.settings2.UserAccountPersister
import app.error.dialogs.ErrorDialogPresenter
import app.error.mapping.ErrorMapper
import app.network.api.ConnectApi
import app.payments.data.PaymentsInteractor
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.deprecation.Deprecation
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.splashScreen.view.SplashScreenView

class SplashScreenPresenter(
    private val splashScreenView: SplashScreenView,
    private val userAccountInteractor: AccountApi,
    private val backendConfigurationInteractor: ConfigurationRepository,
    private val userAccountPersister: UserAccountPersister,
    private val paymentsInteractor: PaymentsInteractor,
    private val errorMapper: ErrorMapper,
    private val dialogHelper: DialogManager,
    private val resources: Resources,
    private val application: Application,
    private val connectApi: ConnectApi,
    private val environmentProvider: ServerUrlSettings,
    private val intentHelper: IntentHelper,
    private val googleApiAvailability: GoogleApiAvailability,
    private val appConfiguration: AppConfiguration
) : ErrorDialogPresenter(dialogHelper), SplashPresenter {

    /**
     * openMainScreen receives this value. It is read only in callbacks delivered through the
     * main-thread scheduler, which run after onCreate has stored it.
     */
    private var savedState: Bundle? = null
    /**
     * Each subject signals that one precondition is met. A BehaviorSubject replays its latest
     * value, so a signal sent before the zip subscribes is not lost.
     */
    private val configurationSubject = BehaviorSubject.create<Unit>()
    private val providersSubject = BehaviorSubject.create<Unit>()
    private val appConfigurationSubject = BehaviorSubject.create<Unit>()
    /**
     * onResume usually fires before the network calls finish. Without replay, that earlier resume
     * would be missed and routing would wait for the next resume.
     */
    private val resumeSubject = BehaviorSubject.create<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // A configured custom URL comes first. If it is null, or its download fails, the bundled
        // raw animation is tried instead.
        environmentProvider.splashCustomUrl?.let { loadSplashAnimation(it) } ?: showRawSplashAnimation()
        // When Play Services is unavailable, neither the deprecation check nor any start-up data
        // is loaded.
        if (checkPlayServices()) {
            checkDeprecation()
        }
        this.savedState = savedInstanceState
    }

    override fun onResume() {
        resumeSubject.onNext(Unit)
    }

    private fun checkDeprecation() {
        // The subscription runs on the io scheduler and results arrive on the main thread,
        // whatever the operator order. A deprecated build never loads start-up data.
        connectApi.getDeprecation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ deprecation ->
                if (deprecation.deprecated) {
                    handleDeprecation(deprecation)
                } else {
                    loadAppStartData()
                }
            }, { throwable ->
                val model = errorMapper.mapThrowable(throwable)
                // If the user retries, the lambda reruns the whole deprecation check.
                processError(model) { checkDeprecation() }
            })
            .addDisposable()
    }

    private fun loadAppStartData() {
        // The fetches start before the zip subscribes, which works because their subjects replay.
        // zip pairs the nth item of each source, so a later resume alone does not reopen the next
        // screen: every other subject would need a second emission too.
        fetchConfiguration()
        fetchProviders()
        fetchAppConfiguration()

        // Continues only once configuration, providers, resume and app configuration have all emitted
        configurationSubject.zipWith(providersSubject).zipWith(resumeSubject).zipWith(appConfigurationSubject)
            .subscribe { openNextScreen() }.addDisposable()
    }

    private fun fetchAppConfiguration() {
        // As with the other two fetches, a failure here retries only this fetch.
        appConfiguration.onConfigurationChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { appConfigurationSubject.onNext(Unit) },
                { throwable ->
                    val model = errorMapper.mapThrowable(throwable)
                    processError(model) { fetchAppConfiguration() }
                })
            .addDisposable()
    }

    private fun handleDeprecation(deprecation: Deprecation) {
        // With no notice, no dialog appears and loading stops here, so the splash stays on screen.
        // When the notice has a link package name, the download dialog is shown and the return
        // skips the plain dialog.
        deprecation.notice?.let { notice ->
            notice.link?.androidPackageName?.let { link ->
                showDeprecationDialogWithLink(notice.title, notice.description, link)
                return
            }
            showDeprecationDialog(notice.title, notice.description)
        }
    }

    private fun checkPlayServices(): Boolean {
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(application)

        // Any code other than SUCCESS returns false. A dialog appears only when Play Services
        // reports the error as user-resolvable; otherwise the splash stays without one.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                dialogHelper.showGooglePlayError(googleApiAvailability, resultCode, GP_ERROR_DIALOG_REQUEST_CODE)
            }
            return false
        }

        return true
    }

    private fun fetchConfiguration() {
        // There is no subscribeOn here, so the repository decides which thread does the work.
        // Results are handled on the main thread.
        backendConfigurationInteractor.fetchConfiguration()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { configurationSubject.onNext(Unit) },
                { throwable ->
                    val model = errorMapper.mapThrowable(throwable)
                    // A failure retries only this fetch; the zip already waiting takes its result.
                    processError(model) { fetchConfiguration() }
                })
            .addDisposable()
    }

    private fun fetchProviders() {
        backendConfigurationInteractor.fetchProviders()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // When hasSingleExternalAuthProvider holds, the first enabled provider is
                    // selected by name before signalling. openAuthOrWelcome then sends the user to
                    // the external auth screen.
                    if (backendConfigurationInteractor.hasSingleExternalAuthProvider()) {
                        backendConfigurationInteractor.selectProvider(backendConfigurationInteractor.getEnabledProviders().first().name)
                    }
                    providersSubject.onNext(Unit)
                },
                { throwable ->
                    val model = errorMapper.mapThrowable(throwable)
                    processError(model) { fetchProviders() }
                })
            .addDisposable()
    }

    private fun openAuthOrWelcome() {
        // Both openNextScreen and showUnauthorizedDialog use this choice.
        if (backendConfigurationInteractor.hasSingleExternalAuthProvider()) {
            splashScreenView.openExternalAuthScreen()
        } else {
            splashScreenView.openWelcomeScreen()
        }
    }

    private fun openNextScreen() {
        // Order matters here. A logged-in user is synced first, even when login is disabled or
        // skipped. Otherwise any of the three skip conditions opens the main screen directly, and
        // only then is auth or welcome chosen.
        when {
            userAccountPersister.isLoggedIn() -> loadLoggedInUser()
            appConfiguration.isLoginDisabled || appConfiguration.shouldSkipLogin || userAccountPersister.hasSkippedLogin() -> splashScreenView.openMainScreen(savedState)
            else -> openAuthOrWelcome()
        }
    }

    private fun loadLoggedInUser() {
        // The chain syncs the user, then fetches the wallet, then opens the main screen. A retry
        // reruns only the step that failed, so a wallet failure does not repeat the sync.
        userAccountInteractor.syncLoggedInUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadWallet() },
                { throwable ->
                    val model = errorMapper.mapThrowable(throwable)
                    processError(model) { loadLoggedInUser() }
                })
            .addDisposable()
    }

    private fun loadWallet() {
        paymentsInteractor.fetchWallet()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { splashScreenView.openMainScreen(savedState) },
                { throwable ->
                    val model = errorMapper.mapThrowable(throwable)
                    processError(model) { loadWallet() }
                })
            .addDisposable()
    }

    private fun loadSplashAnimation(url: String) {
        connectApi.getByUrl(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { source ->
                    val content = source.toString()
                    splashScreenView.showAnimatedSplash(content)
                },
                { showRawSplashAnimation() }
            ).addDisposable()
    }

    private fun showRawSplashAnimation() {
        // The raw resource is looked up by name in the app's package at runtime. For example, if
        // there is no splash_animation raw file, the lookup returns 0 and the static splash is
        // shown.
        val splashAnimationResId = resources.getIdentifier(
            DEFAULT_ANIMATION_RESOURCE_NAME,
            RESOURCE_TYPE_RAW,
            application.packageName
        )

        if (splashAnimationResId != RESOURCE_ID_NOT_FOUND) {
            splashScreenView.showAnimatedSplash(splashAnimationResId)
        } else {
            splashScreenView.showNonAnimatedSplash()
        }
    }

    private fun showDeprecationDialogWithLink(title: String, description: String, packageName: String) {
        // The intent is built before the dialog. The positive button opens it, and any other event
        // finishes the activity.
        val marketIntent = intentHelper.createMarketIntent(packageName)
        dialogHelper.showOneButtonDialog(
            title,
            description,
            positiveButtonText = R.string.download
        ).subscribe {
            if (it == DialogEvent.POSITIVE) {
                splashScreenView.openActivity(marketIntent)
            } else {
                dialogHelper.finishActivity()
            }
        }.addDisposable()
    }

    private fun showDeprecationDialog(title: String, description: String) {
        // Every event, including the positive button, finishes the activity, so a deprecated build
        // cannot be used past this dialog.
        dialogHelper.showOneButtonDialog(title, description).subscribe {
            dialogHelper.finishActivity()
        }.addDisposable()
    }

    override fun showUpdateRequiredDialog(errorViewModel: ErrorViewModel): Disposable {
        // A null event is ignored. POSITIVE opens the store, CANCEL finishes the activity, and any
        // other event does nothing. The Disposable is returned to the caller rather than added
        // here.
        return dialogHelper.showOneButtonDialog(
            title = errorViewModel.title,
            description = errorViewModel.description,
            positiveButtonText = R.string.update_now
        ).subscribe { event ->
            event?.let {
                when (it) {
                    DialogEvent.POSITIVE -> dialogHelper.openPlayStore()
                    DialogEvent.CANCEL -> dialogHelper.finishActivity()
                }
            }
        }
    }

    override fun showUnauthorizedDialog(errorViewModel: ErrorViewModel): Disposable {
        // No dialog is shown: the session is dropped locally and routing restarts at auth or
        // welcome. The already-disposed Disposable gives the caller nothing to clean up.
        userAccountInteractor.logoutLocally()
        openAuthOrWelcome()

        return Disposables.disposed()
    }

    override fun onDestroy() {
        // Calls the inherited clearDisposables, the counterpart of the addDisposable calls above.
        clearDisposables()
    }

    override fun showGenericErrorDialog(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable
            = createRetryDialog(errorViewModel, tryAgainBlock)

    /**
     * This is the same retry dialog as the generic error, but with a no-connection graphic instead
     * of the transparent default icon.
     */
    override fun showNoInternetDialog(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable
            = createRetryDialog(errorViewModel, tryAgainBlock, R.drawable.graphic_no_internet_connection)

    private fun createRetryDialog(
        errorViewModel: ErrorViewModel,
        tryAgainBlock: () -> Unit,
        iconResId: Int = android.R.color.transparent
    ): Disposable {
        // POSITIVE reruns the failed step through tryAgainBlock, and CANCEL finishes the activity.
        // Any other event leaves the dialog result unused.
        return dialogHelper.showOneButtonDialog(errorViewModel.title, errorViewModel.description, iconResId, R.string.try_again)
            .subscribe {
                when (it) {
                    DialogEvent.POSITIVE -> tryAgainBlock.invoke()
                    DialogEvent.CANCEL -> dialogHelper.finishActivity()
                }
            }
    }

    companion object {
        private const val GP_ERROR_DIALOG_REQUEST_CODE = 7000
        /**
         * The name is looked up at runtime rather than through R.raw, so a build without this raw
         * file still compiles and falls back to the static splash.
         */
        private const val DEFAULT_ANIMATION_RESOURCE_NAME = "splash_animation"
        private const val RESOURCE_TYPE_RAW = "raw"
        /**
         * Resources.getIdentifier returns 0 when no resource matches the name.
         */
        private const val RESOURCE_ID_NOT_FOUND = 0
    }
}
