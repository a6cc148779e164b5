/*
 * Callbacks that either start the payment with a token or close the screen.
 */
package io.dortatia.connect.payments.mlogin.view

interface MLoginPaymentView {
    fun startPayment(accessToken: String)
    fun close()
}
