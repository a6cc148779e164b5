/*
 * Holds the payment list screen's view, returns it from getView, and hands back a
 * PaymentListPresenter typed as PaymentListView.
 */
package app.payments.list.component

import app.payments.list.module.PaymentListPresenter
import app.payments.list.module.PaymentListView
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentMethodListView

class PaymentListModule(private val paymentListScreenView: PaymentMethodListView) {

    fun getView() : PaymentMethodListView {
        return paymentListScreenView
    }

    fun providePresenter(paymentListScreenPresenter: PaymentListPresenter): PaymentListView =
        paymentListScreenPresenter
}
