/*
 * Drives the payment method list screen. startPaymentFlow initialises Braintree with the stored
 * client token, listens for newly added credit cards and fetches the wallet once. Each action
 * (adding PayPal, deleting, changing the active method) ends in a list mapped by
 * paymentMethodMapper and handed to the view through subscribeToPaymentMethods. A progress dialog
 * is shown before each request and dismissed on success or error, and errors pass through
 * errorMapper and processError with a callback that repeats the action. Every subscription is
 * registered through addDisposable.
 */
package app.payments.list.module

import android.content.res.Resources

import app.error.dialogs.ErrorDialogPresenter
import app.error.mapping.ErrorMapper
import app.payment.braintree.BraintreePaymentManager
import app.payments.data.PaymentsInteractor
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.payments.BasePaymentMapper
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemType
import io.dortatia.connect.payments.braintree.paymentListScreen.model.isRemovable
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentMethodListView

class PaymentListPresenter(private val view: PaymentMethodListView,
                           private val paymentsInteractor: PaymentsInteractor,
                           private val braintreeWrapper: BraintreePaymentManager,
                           private val resources: Resources,
                           private val errorMapper: ErrorMapper,
                           private val paymentMethodMapper: BasePaymentMapper<List<PaymentMethodItemModel>>,
                           private val dialogHelper: DialogManager) : ErrorDialogPresenter(dialogHelper), PaymentListView {

    /**
     * The done, resume and menu-created callbacks all return the view to selection mode.
     */
    override fun onDoneClicked() = view.showSelectionMode()

    override fun onResume() = view.showSelectionMode()

    override fun onMenuCreated() = view.showSelectionMode()

    override fun onEditClicked() {
        view.showEditMode()
    }

    override fun startPaymentFlow() {
        // Each safe call yields null if any step is missing, and the else branch then closes the
        // screen.
        val braintreeAccessToken = paymentsInteractor.getPaymentProviderTokens()?.tokens?.clientToken

        // Without a client token, Braintree is not initialized and no list is requested. The
        // screen closes.
        if (braintreeAccessToken != null) {
            braintreeWrapper.initialize(braintreeAccessToken)
            // The card-added listener is subscribed before the first fetch. Both subscriptions
            // stay registered, so the wallet is fetched again on every card-added event.
            refreshPaymentMethodList()
            requestPaymentMethodList()
        } else {
            view.closeScreen()
        }
    }
    override fun closeScreen() {
        view.closeScreen()
    }

    override fun onPaymentMethodSelected(paymentMethodModel: PaymentMethodItemModel) {
        // A tap on the row that is already active does nothing.
        if (!paymentMethodModel.isActive) {
            changePaymentMethod(paymentMethodModel)
        }
    }

    override fun onPaymentMethodTypeSelected(paymentMethodType: PaymentMethodItemType) {
        // Other item types are ignored, including stored methods passed here.
        when (paymentMethodType) {
            PaymentMethodItemType.ADD_PAYPAL -> addPayPalAccount()
            PaymentMethodItemType.ADD_CREDIT_CARD -> view.openAddCardScreen()
            else -> {
            }
        }
    }

    override fun onDeletePaymentMethodClicked(paymentMethodId: String) {
        val title: String = resources.getString(R.string.delete_payment_confirmation_dialog_title)
        val message: String = resources.getString(R.string.delete_payment_confirmation_dialog_message)

        addDisposable(dialogHelper.showTwoButtonDialog(title,
                message,
                android.R.color.transparent,
                R.string.delete,
                R.string.cancel,
                false)
                .subscribe {
                    when (it) {
                        // Delete runs only on the positive button, and any other dialog event
                        // besides negative is ignored.
                        DialogEvent.POSITIVE -> deletePaymentMethod(paymentMethodId)
                        DialogEvent.NEGATIVE -> dialogHelper.dismissDialog()
                        else -> {
                            // Do nothing
                        }
                    }
                })
    }

    override fun showUnauthorizedDialog(errorViewModel: ErrorViewModel): Disposable {
        // Logout runs before the dialog appears. Any dialog event then closes the screen, and
        // only the positive button opens authentication.
        dialogHelper.logout()
        return dialogHelper.showTwoButtonDialog(errorViewModel.title,
                errorViewModel.description,
                positiveButtonText = R.string.login)
                .subscribe {
                    view.closeScreen()
                    when (it) {
                        DialogEvent.POSITIVE -> dialogHelper.openAuthScreen()
                        else -> {}
                    }
                }
    }

    private fun deletePaymentMethod(paymentMethodId: String) {
        dialogHelper.showProgressDialog()
        // Once removal emits, the wallet is fetched again and the list is redrawn. The lambda
        // repeats the same delete and is passed to processError as the error callback.
        addDisposable(subscribeWithRefresh(paymentsInteractor.removePaymentMethod(paymentMethodId)) {
            deletePaymentMethod(paymentMethodId)
        })
    }

    /**
     * Every card-added event shows the progress dialog before the wallet is fetched again.
     */
    private fun refreshPaymentMethodList() {
        val paymentCreatedObservable = paymentsInteractor
                .observeCreditCardAdded()
                .doOnNext { dialogHelper.showProgressDialog() }
        // No error callback is given here, so the default one, which does nothing, is passed on.
        addDisposable(subscribeWithRefresh(paymentCreatedObservable))
    }

    private fun <T> subscribeWithRefresh(observable: Observable<T>, onError: () -> Unit = {}): Disposable {
        // flatMap starts a new wallet fetch for every emission of the source and does not cancel
        // earlier ones, so two quick emissions give two fetches and two list updates.
        return observable.flatMap { paymentMethodListObservable() }
                .let { subscribeToPaymentMethods(it, onError) }
    }

    private fun requestPaymentMethodList() {
        dialogHelper.showProgressDialog()
        val paymentMethods = paymentMethodListObservable()

        val subscribe = subscribeToPaymentMethods(paymentMethods) {
                                                            // The error callback calls this method again, which
                                                            // shows the progress dialog and fetches anew.
                                                            requestPaymentMethodList()
                                                        }

        addDisposable(subscribe)
    }

    private fun addPayPalAccount() {
        dialogHelper.showProgressDialog()
        val paymentMethods = braintreeWrapper
                .requestPayPalAgreement()
                .flatMap {
                    paymentsInteractor
                            .addPaymentMethod(it.nonce)
                            .subscribeOn(Schedulers.io())
                }

        // The PayPal nonce is added to the backend before the wallet is fetched. On error, the
        // error callback restarts the whole PayPal agreement.
        addDisposable(subscribeWithRefresh(paymentMethods, { addPayPalAccount() }))
    }

    private fun changePaymentMethod(paymentMethodItemModel: PaymentMethodItemModel) {
        dialogHelper.showProgressDialog()
        // The list is built from the wallet that this call returns, with no separate fetchWallet
        // call.
        val paymentMethods = paymentsInteractor
                .changeActivePaymentMethod(paymentMethodItemModel.id)
                .map(paymentMethodMapper::mapDataModelToViewModel)
        addDisposable(subscribeToPaymentMethods(paymentMethods, { changePaymentMethod(paymentMethodItemModel) }))
    }

    private fun subscribeToPaymentMethods(observable: Observable<List<PaymentMethodItemModel>>, onError: () -> Unit): Disposable {
        // Work runs on the io scheduler, and results and errors are delivered on the main thread,
        // where the view and dialogs are touched.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showPaymentMethods(it)
                }, { throwable ->
                    dialogHelper.dismissDialog()
                    // The progress dialog is dismissed before the error is mapped and shown.
                    processError(errorMapper.mapThrowable(throwable), onError)
                })
    }

    private fun paymentMethodListObservable(): Observable<List<PaymentMethodItemModel>> {
        return paymentsInteractor
                .fetchWallet()
                .map(paymentMethodMapper::mapDataModelToViewModel)
    }

    private fun showPaymentMethods(paymentModels: List<PaymentMethodItemModel>) {
        // When no row is removable, the selection mode returns and both edit actions are hidden
        // before the list is shown.
        if (!paymentModels.any(PaymentMethodItemModel::isRemovable)) {
            view.showSelectionMode()
            view.hideEditActions()
        }
        view.showPaymentMethods(paymentModels)
        // The progress dialog is dismissed only after the rows reach the view.
        dialogHelper.dismissDialog()
    }
}
