/*
 * Two required link strings: payment-method management and account management.
 */
package io.dortatia.connect.data.payments

data class PaymentProviderLinks(
    val paymentMethodsManagement: String,
    val accountManagement: String
)
