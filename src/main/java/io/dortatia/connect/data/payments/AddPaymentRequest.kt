/*
 * Wraps one mutable BraintreeNonce under the braintree property.
 */
package io.dortatia.connect.data.payments

data class AddPaymentRequest(
    var braintree: BraintreeNonce
)
