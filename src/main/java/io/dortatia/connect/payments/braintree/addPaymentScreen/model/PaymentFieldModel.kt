/*
 * Pairs a payment field's text value with a flag marking it valid or not.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.model

data class PaymentFieldModel(val value: String, val isValid: Boolean)
