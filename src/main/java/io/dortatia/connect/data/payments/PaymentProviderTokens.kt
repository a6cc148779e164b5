/*
 * Holds one client token string, which may be null.
 */
package io.dortatia.connect.data.payments

data class PaymentProviderTokens(val clientToken: String?)
