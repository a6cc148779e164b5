/*
 * Drives a web view login screen. loadUrl shows the page and runs configured JavaScript.
 * authenticate parses a payload string as a JSON object and logs in through the account API with
 * the configured provider name. A confirmed email opens the main screen; otherwise a verification
 * dialog appears. Subscriptions are kept with addDisposable, and onCloseRequested calls
 * clearDisposables.
 */
package app.userAccount.webViewAuth.presenter

import android.content.res.Resources
import app.config.remote.ConfigurationRepository
import app.error.dialogs.ErrorDialogPresenter
import app.error.mapping.ErrorMapper
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager
import app.di.interactor.AccountApi
import com.google.gson.JsonParser
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class WebViewScreenPresenter @Inject constructor(
    private val webViewAuthView: WebViewAuthView,
    private val backendConfigurationInteractor: ConfigurationRepository,
    private val userAccountInteractor: AccountApi,
    private val resources: Resources,
    private val errorMapper: ErrorMapper,
    private val dialogHelper: DialogManager
) : ErrorDialogPresenter(dialogHelper), WebViewScreenContract {

    /**
     * Positive and cancel dialog events end the activity; other events are ignored.
     */
    override fun onDialogEvent(dialogEvent: DialogEvent) {
        when (dialogEvent) {
            DialogEvent.POSITIVE, DialogEvent.CANCEL -> dialogHelper.finishActivity()
            else -> { // Do nothing
            }
        }
    }

    override fun onCloseRequested() {
        clearDisposables()
    }

    /**
     * A true flag calls the view's goBack and a false flag calls closeScreen.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            webViewAuthView.goBack()
        } else {
            webViewAuthView.closeScreen()
        }
    }

    override fun loadUrl() {
        webViewAuthView.showWebView()
        // JavaScript is run only when the configuration returns some; a null result leaves the
        // page as loaded.
        backendConfigurationInteractor.getJavascript()?.let {
            webViewAuthView.runJavascript(it)
        }
    }

    /**
     * A null message does nothing; any other text is handed to the view's loadPage.
     */
    override fun showErrorMessage(message: String?) {
        message?.let {
            webViewAuthView.loadPage(it)
        }
    }

    override fun authenticate(payload: String?) {
        // Payloads that are null or the text "null" are dropped before any dialog or request.
        payload?.ifNotNull {
            dialogHelper.showProgressDialog()

            val loginProviderName = backendConfigurationInteractor.loginProviderName
            // Parsing happens before the request is built; a malformed payload is reported
            // through the same error handling as a failed login.
            val payloadAsJson = try {
                JsonParser.parseString(it).asJsonObject
            } catch (e: Exception) {
                dialogHelper.dismissDialog()
                processError(errorMapper.mapThrowable(e)) { authenticate(payload) }
                // Returning here skips the login call, because no JSON object was produced.
                return@ifNotNull
            }
            addDisposable(
                userAccountInteractor.loginWithWebView(payloadAsJson, loginProviderName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { user ->
                            dialogHelper.dismissDialog()
                            if (user.confirmedEmail) {
                                webViewAuthView.openMainScreen()
                            } else {
                                showEmailVerificationDialog()
                            }
                        },
                        { throwable ->
                            dialogHelper.dismissDialog()
                            val errorViewModel = errorMapper.mapThrowable(throwable)
                            // Retrying calls authenticate with the original payload string, so
                            // parsing runs again before the new login request.
                            processError(errorViewModel) { authenticate(payload) }
                        })
            )
        }
    }

    // Runs the block only for a real value, skipping null and the literal text "null"
    private fun String?.ifNotNull(l: (String) -> Unit) {
        // Example: "null" returns without calling l, while "{}" is passed on.
        this?.let { if (!it.equals("null")) l(it) }
    }

    private fun showEmailVerificationDialog() {
        // The dialog cannot be cancelled, and only its positive event opens the main screen; its
        // subscription is tracked like the login one.
        val title = resources.getString(R.string.email_verification_title)
        val message = resources.getString(R.string.email_verification_message)
        addDisposable(
            dialogHelper.showOneButtonDialog(title, message, R.drawable.graphic_verify_email, cancelable = false)
                .subscribe {
                    when (it) {
                        DialogEvent.POSITIVE -> webViewAuthView.openMainScreen()
                        else -> { // Do nothing
                        }
                    }
                })
    }
}
