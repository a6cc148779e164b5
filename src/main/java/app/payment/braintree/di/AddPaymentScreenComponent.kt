/*
 * Declares injection of dependencies into the add payment activity.
 */
package app.payment.braintree.di

import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentScreenActivity

interface AddPaymentScreenComponent {
    fun inject(target: AddPaymentScreenActivity)
}
