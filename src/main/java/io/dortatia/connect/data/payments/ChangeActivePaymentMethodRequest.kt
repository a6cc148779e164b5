/*
 * Carries the id of the payment method to make active, as a mutable field.
 */
package io.dortatia.connect.data.payments

data class ChangeActivePaymentMethodRequest(
    var activePaymentMethodId: String
)
