/*
 * Declares the one injection entry point for the payment list activity.
 */
package app.payments.list.component

import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity

interface PaymentListInjector {
    fun inject(activity: PaymentListScreenActivity)
}
