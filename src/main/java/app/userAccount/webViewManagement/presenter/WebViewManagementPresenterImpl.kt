/*
 * Drives a screen that loads a page from intent extras and, once the view is ready, refreshes the
 * user account in the background. The fetch runs on the IO scheduler and reports back on the main
 * thread under a progress dialog. On success it closes the screen. Failures go through the error
 * mapper into processError, which handles disabled accounts itself and passes every other error
 * type to the inherited ErrorDialogPresenter, along with a retry that repeats the whole load.
 * Subscriptions are registered with the base class so that pressing back clears them.
 */
package app.userAccount.webViewManagement.presenter

import android.content.Intent
import app.config.remote.ConfigurationRepository
import app.di.interactor.AccountApi
import app.error.dialogs.ErrorDialogPresenter
import app.error.mapping.ErrorMapper
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Presenter implementation for [WebViewManagementActivity] class.
 */
class WebViewManagementPresenterImpl(
    private val view: WebViewManagementView,
    private val backendConfigurationInteractor: ConfigurationRepository,
    private val userAccountInteractor: AccountApi,
    private val errorMapper: ErrorMapper,
    private val dialogHelper: DialogManager
) : ErrorDialogPresenter(dialogHelper), WebViewManagementPresenter {

    /**
     * Each call, including every retry, shows a new progress dialog. The success branch and the
     * error branch both dismiss it before doing anything else.
     */
    private fun loadUserAccount() {
        dialogHelper.showProgressDialog()

        // The user is refreshed for the login provider name currently held by the configuration
        // repository.
        val loginService = backendConfigurationInteractor.loginProviderName
        val disposable = userAccountInteractor.getUpdatedUser(loginService)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<User> {
                    dialogHelper.dismissDialog()
                    view.closeScreen()
                }, Consumer<Throwable> { error ->
                    dialogHelper.dismissDialog()

                    val errorModel = errorMapper.mapThrowable(error)
                    // The retry block calls loadUserAccount again, so a retry repeats the provider
                    // lookup, the progress dialog and the request.
                    processError(errorModel) { loadUserAccount() }
                })

        // Registering the subscription lets onBackClicked cancel a request still in flight through
        // clearDisposables.
        addDisposable(disposable)
    }

    private fun applyIntentExtras(intent: Intent) {

        // A value of -1 marks a missing title, so the view keeps its own title unless a resource
        // id was passed.
        val titleRes = intent.getIntExtra("title", -1)
        if (titleRes != -1) {
            view.setTitleRes(titleRes)
        }

        // The URL is loaded only when the extra exists, and its value is passed on as read.
        if (intent.hasExtra("url")) {
            view.loadUrl(intent.getStringExtra("url"))
        }
    }

    /**
     * Both a positive answer and a cancel close the screen; any other dialog event is ignored.
     */
    override fun onDialogEvent(dialogEvent: DialogEvent) {
        when (dialogEvent) {
            DialogEvent.POSITIVE -> {
                view.closeScreen()
            }
            DialogEvent.CANCEL -> {
                view.closeScreen()
            }
            else -> {
                // no-op
            }
        }
    }

    override fun processError(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit) {
        when (errorViewModel.errorType) {
            // A disabled account is logged out locally and then shown a one-button dialog, instead
            // of going through the base class handling.
            ErrorTypeEnum.ACCOUNT_DISABLED -> {
                userAccountInteractor.logoutLocally()
                showOneButtonDialog(errorViewModel)
            }

            else -> super.processError(errorViewModel, tryAgainBlock)
        }
    }

    override fun onBackClicked() {
        clearDisposables()
    }

    override fun onViewReady() {
        loadUserAccount()
    }

    /**
     * The returned subscription handles the dialog outcome: POSITIVE runs the retry block, and any
     * other event closes the screen.
     */
    override fun showNoInternetDialog(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable {
        return dialogHelper.showOneButtonDialog(errorViewModel.title,
                                                errorViewModel.description,
                                                R.drawable.graphic_no_internet_connection,
                                                R.string.try_again)
                .subscribe(Consumer { dialogEvent ->
                    when (dialogEvent) {
                        DialogEvent.POSITIVE -> {
                            tryAgainBlock()
                        }

                        else -> view.closeScreen()
                    }
                })
    }

    override fun onRefreshRequested(refreshedToLogin: Boolean) {
        // A true flag sends the view back, and a false flag reloads the user account.
        if (refreshedToLogin) {
            view.goBack()
        } else {
            loadUserAccount()
        }
    }

    /**
     * Close does not leave the screen here; it asks the view to show the web view.
     */
    override fun onCloseClicked() {
        view.showWebView()
    }

    /**
     * No dialog is shown. The user is logged out locally and the screen is closed at once, and an
     * already-disposed Disposable is returned because there is nothing left to cancel.
     */
    override fun showUnauthorizedDialog(errorViewModel: ErrorViewModel): Disposable {
        userAccountInteractor.logoutLocally()
        view.closeScreen()

        return Disposables.disposed()
    }

    override fun handleIntent(intent: Intent) {
        applyIntentExtras(intent)
    }
}
