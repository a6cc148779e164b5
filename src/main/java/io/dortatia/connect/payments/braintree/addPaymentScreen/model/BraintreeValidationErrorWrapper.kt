/*
 * Top-level holder for an optional list of validation errors, which defaults to null.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.model

data class BraintreeValidationErrorWrapper(
    val fieldErrors: List<BraintreeValidationError>? = null
)
