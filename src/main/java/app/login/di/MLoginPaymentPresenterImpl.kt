/*
 * Turns the interactor's cached credentials into a payment start on the view, or closes the view
 * when no token is cached.
 */
package app.login.di

import app.error.dialogs.ErrorDialogPresenter
import app.payments.data.PaymentsInteractor
import app.support.dialog.DialogManager
import io.dortatia.connect.payments.mlogin.view.MLoginPaymentView

class MLoginPaymentPresenterImpl(
    private val mLoginPaymentView: MLoginPaymentView,
    private val paymentsInteractor: PaymentsInteractor,
    dialogHelper: DialogManager
) : ErrorDialogPresenter(dialogHelper), MLoginPaymentPresenter {
    override fun loginWithCredentials() {
        // A null wrapper, null credentials or null token all end in close(); nothing is fetched
        // here.
        val accessToken = paymentsInteractor.getCredentialsWrapper()?.credentials?.accessToken ?: return mLoginPaymentView.close()
        mLoginPaymentView.startPayment(accessToken)
    }
}
