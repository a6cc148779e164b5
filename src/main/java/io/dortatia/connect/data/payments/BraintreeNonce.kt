/*
 * Holds a mutable payment method nonce string, nested inside AddPaymentRequest.
 */
package io.dortatia.connect.data.payments

data class BraintreeNonce(
    var paymentMethodNonce: String
)
