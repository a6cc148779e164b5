/*
 * Names an optional field together with its optional list of nested field errors.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.model

data class BraintreeValidationError(
    val field: String? = null,
    val fieldErrors: List<BraintreeFieldError>? = null
)
