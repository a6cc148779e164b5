/*
 * Routes an incoming deep link. OAuth callbacks are exchanged for a logged-in user, and anything
 * else opens the main screen. handleDeepLink picks the path, and handleOAuthCode reads the query
 * and calls the account API off the main thread. The result comes back on the main thread to
 * choose the next screen or dialog. Login and dialog subscriptions started here are passed to
 * addDisposable or returned to the caller. Errors go through processError, which this class
 * narrows for invitation-code failures, and its dialog overrides finish the activity on confirm or
 * cancel.
 */
package account.deeplink.presenter

import account.oauth.base.BaseUserAccountPresenter
import android.content.res.Resources
import android.net.Uri
import app.config.remote.ConfigurationRepository
import app.di.interactor.AccountApi
import app.error.mapping.ErrorMapper
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.userAccount.deepLink.view.DeepLinkView

/**
 * Presenter that handles deep links, including OAuth login callbacks.
 */
class DeepLinkPresenter(
    private val deepLinkView: DeepLinkView,
    private val userAccountInteractor: AccountApi,
    private val backendConfigurationInteractor: ConfigurationRepository,
    private val resources: Resources,
    private val errorMapper: ErrorMapper,
    private val dialogHelper: DialogManager
) : BaseUserAccountPresenter(deepLinkView, dialogHelper), DeepLinkContract {

    override fun handleDeepLink(data: Uri?) {
        // takeIf drops non-OAuth links, and let returns Unit for an OAuth link, so the elvis
        // branch runs only when data is null or its authority is not oauth; a null Uri opens the
        // main screen.
        data?.takeIf { it.isOAuthUri() }?.let { handleOAuthCode(it) } ?: deepLinkView.openMainScreen()
    }

    // an OAuth callback deep link has "oauth" as its authority
    private fun Uri.isOAuthUri(): Boolean {
        return "oauth" == authority
    }

    private fun handleOAuthCode(uri: Uri) {
        val provider = uri.getQueryParameter("provider")
        val code = uri.getQueryParameter("code")
        val redirectUri = backendConfigurationInteractor.redirectUri
        // Provider, code and the configured redirect URI must all be present, and code must be
        // non-empty; a link carrying an empty code falls to the generic error dialog. sessionToken
        // and selectedProviderName are passed on without this check.
        if (provider != null && redirectUri != null && code != null && code.isNotEmpty()) {
            val sessionToken = backendConfigurationInteractor.sessionToken
            val selectedProviderName = backendConfigurationInteractor.selectedProviderName
            // The progress dialog shown here is dismissed first in both the success and the error
            // callback.
            dialogHelper.showProgressDialog()
            // The login runs on the io scheduler and is observed on the main thread, because the
            // callbacks touch the view and dialogs.
            val disposable = userAccountInteractor.loginWithOauth(provider, code, redirectUri, sessionToken, selectedProviderName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user ->
                        dialogHelper.dismissDialog()
                        // A confirmed email goes straight to the main screen; an unconfirmed one
                        // keeps the user here behind the verification dialog.
                        when (user.confirmedEmail) {
                            true -> deepLinkView.openMainScreen()
                            false -> showEmailVerificationDialog()
                        }
                    }, { error ->
                        dialogHelper.dismissDialog()
                        val errorModel = errorMapper.mapThrowable(error)
                        // The retry block re-runs the whole exchange with the same uri, so the
                        // same provider and code are sent again.
                        processError(errorModel, { handleOAuthCode(uri) })
                    })
            addDisposable(disposable)
        } else {
            // The error dialog's subscription is registered so it is cleared along with the
            // others.
            addDisposable(createErrorDialog(errorMapper.genericError()))
        }
    }

    /**
     * Shows email verification dialog.
     */
    private fun showEmailVerificationDialog() {
        val title = resources.getString(R.string.email_verification_title)
        val message = resources.getString(R.string.email_verification_message)
        // The dialog cannot be cancelled, and only the positive button moves on; all other events
        // are ignored.
        val disposable = dialogHelper.showOneButtonDialog(title, message, R.drawable.graphic_verify_email, cancelable = false)
                .subscribe { dialogEvent ->
                    when (dialogEvent) {
                        DialogEvent.POSITIVE -> deepLinkView.openMainScreen()
                        else -> Unit
                    }
                }
        addDisposable(disposable)
    }

    /**
     * Shows an error dialog that finishes the screen when it is confirmed or cancelled.
     * @return Disposable of the dialog events.
     */
    private fun createErrorDialog(errViewModel: ErrorViewModel): Disposable {
        // Confirming and cancelling both finish the activity. The returned Disposable is not
        // registered here, so callers add it or return it.
        return dialogHelper.showOneButtonDialog(
                errViewModel.title,
                errViewModel.description)
                .subscribe { event ->
                    when (event) {
                        DialogEvent.POSITIVE, DialogEvent.CANCEL -> dialogHelper.finishActivity()
                        else -> Unit
                    }
                }
    }

    override fun processError(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit) {
        when (errorViewModel.errorType) {
            // An invitation-code error opens the register screen with the error model and then
            // closes this one; every other type goes to the inherited handling with the retry
            // block.
            ErrorTypeEnum.REGISTER_INVITATION_CODE -> {
                deepLinkView.showRegisterScreen(errorViewModel)
                deepLinkView.close()
            }
            else -> super.processError(errorViewModel, tryAgainBlock)
        }
    }

    /**
     * The title argument is ignored, so one-button errors from the base class get the finishing
     * error dialog.
     */
    override fun showOneButtonDialog(errorViewModel: ErrorViewModel, title: Int): Disposable {
        return createErrorDialog(errorViewModel)
    }

    /**
     * The positive button, labelled try again, runs tryAgainBlock; cancel finishes the activity,
     * and other events do nothing.
     */
    override fun showNoInternetDialog(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable {
        return dialogHelper.showOneButtonDialog(
                errorViewModel.title,
                errorViewModel.description,
                R.drawable.graphic_no_internet_connection,
                R.string.try_again)
                .subscribe { event ->
                    when (event) {
                        DialogEvent.POSITIVE -> tryAgainBlock()
                        DialogEvent.CANCEL -> dialogHelper.finishActivity()
                        else -> Unit
                    }
                }
    }
}
