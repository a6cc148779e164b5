/*
 * Optional card and account details for one payment method; every field may be absent, and
 * isExpired defaults to false.
 */
package io.dortatia.connect.data.payments

data class PaymentMethodProperties(
        val cardType: String? = null,
        val lastFour: String? = null,
        val expiryDate: String? = null,
        val isExpired: Boolean = false,
        val email: String? = null
)
