/*
 * Error record with all properties optional, able to nest child errors of the same type.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.model

data class BraintreeFieldError(
    val field: String? = null,
    val code: String? = null,
    val message: String? = null,
    val fieldErrors: List<BraintreeFieldError>? = null
)
