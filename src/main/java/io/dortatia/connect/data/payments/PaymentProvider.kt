/*
 * Describes a payment provider by type and display name, with optional properties; the companion
 * holds string constants for provider and web types.
 */
package io.dortatia.connect.data.payments

data class PaymentProvider(
        val type: String,
        val name: String,
        val properties: PaymentProviderProperties?
) {
    companion object {
        const val BRAINTREE = "braintree"
        const val SWM = "swm"
        const val WEB_TYPE = "web"
    }
}
