/*
 * Sends a password-reset request for an entered email and drives the screen's progress dialog and
 * outcome. onEmailSubmitted trims the email and wraps it in a body and then a request.
 * sendForgotPasswordRequest runs the call on an IO thread and handles its result on the main
 * thread. The subscription goes to the inherited addDisposable, and failures go to the inherited
 * processError with a retry block.
 */
package app.forgotpassword.presenter

import app.support.dialog.DialogManager
import app.error.mapping.ErrorMapper
import account.oauth.base.BaseUserAccountPresenter
import app.di.interactor.AccountApi
import io.dortatia.connect.data.userAccount.forgotpassword.ForgotPasswordBody
import io.dortatia.connect.data.userAccount.forgotpassword.ForgotPasswordRequest
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgotPasswordPresenterImpl(
    private val forgotPasswordView: ForgotPasswordView,
    private val userAccountInteractor: AccountApi,
    private val errorMapper: ErrorMapper,
    private val dialogHelper: DialogManager
) : BaseUserAccountPresenter(forgotPasswordView, dialogHelper), ForgotPasswordPresenter {

    private fun sendForgotPasswordRequest(forgotPasswordRequest: ForgotPasswordRequest) {
        // The dialog opens before the call, and both result branches dismiss it before doing
        // anything else.
        dialogHelper.showProgressDialog()
        val disposableObserver = userAccountInteractor.requestPasswordReset(forgotPasswordRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                dialogHelper.dismissDialog()
                forgotPasswordView.showLoading()
                forgotPasswordView.showSuccess()
            }, {
                dialogHelper.dismissDialog()
                // The retry block resends the same request object, so a retry reopens the progress
                // dialog and reuses the already trimmed email.
                processError(errorMapper.mapThrowable(it), tryAgainBlock = {sendForgotPasswordRequest(forgotPasswordRequest)})
            })
        addDisposable(disposableObserver)
    }

    override fun onEmailSubmitted(email: String) {
        val requestBody = ForgotPasswordBody(email.trim())
        val forgotPasswordRequest = ForgotPasswordRequest(forgotPasswordBody = requestBody)
        sendForgotPasswordRequest(forgotPasswordRequest)
    }
}
