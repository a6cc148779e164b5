/*
 * Sends an invitation request for an email and turns the outcome into screen updates. sendRequest
 * shows a progress dialog and subscribes to the account API on an io thread, with results
 * delivered on the main thread. It registers the subscription through the base presenter's
 * addDisposable. On success it dismisses the dialog and shows the confirmation. On failure
 * RequestErrorHandler maps the throwable and passes it to processError.
 */
package app.invitation.presentation

import app.error.mapping.ErrorMapper
import app.support.dialog.DialogManager
import account.oauth.base.BaseUserAccountPresenter
import app.di.interactor.AccountApi
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RequestInvitationPresenter @Inject constructor(
    private val requestInvitationView: RequestInvitationView,
    private val userAccountInteractor: AccountApi,
    private val errorMapper: ErrorMapper,
    private val dialogHelper: DialogManager
) : BaseUserAccountPresenter(requestInvitationView, dialogHelper), RequestInvitationContract {

    override fun submitInvitation(email: String) {
        sendRequest(RequestInvitationRequest(email))
    }

    private fun sendRequest(requestInvitationRequest: RequestInvitationRequest) {
        dialogHelper.showProgressDialog()

        // subscribeOn still moves the API call to the io scheduler even though it is written after
        // observeOn; only observeOn decides where the callbacks run.
        addDisposable(
            userAccountInteractor.requestInvitation(requestInvitationRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        dialogHelper.dismissDialog()
                        requestInvitationView.showLoading()
                        requestInvitationView.showConfirmation()
                    },
                    RequestErrorHandler(requestInvitationRequest)
                )
        )
    }

    override fun processError(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit) {
        // Email-specific errors are shown on the view itself; every other error type falls back to
        // the base presenter's handling with the retry block.
        when (errorViewModel.errorType) {
            ErrorTypeEnum.REQUEST_INVITATION_EMAIL -> requestInvitationView.showError(errorViewModel.description)
            else -> super.processError(errorViewModel, tryAgainBlock)
        }
    }

    private inner class RequestErrorHandler(private val requestInvitationRequest: RequestInvitationRequest) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            dialogHelper.dismissDialog()
            val errorViewModel = errorMapper.mapThrowable(throwable)
            // The retry block holds the original request, so trying again resends the same email
            // and shows the progress dialog again.
            processError(errorViewModel) { sendRequest(requestInvitationRequest) }
        }
    }
}
