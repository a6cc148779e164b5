/*
 * Injection entry point that fills an MLoginPaymentActivity's dependencies.
 */
package app.payments.component

import io.dortatia.connect.payments.mlogin.view.MLoginPaymentActivity

interface MLoginPaymentComponent {
    fun inject(view: MLoginPaymentActivity)
}
