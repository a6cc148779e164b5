/*
 * Provider capabilities as three nullable string lists, for AVS-supported countries, available
 * links and supported payment methods. The companion's two link-kind keys correspond to the two
 * PaymentProviderLinks fields.
 */
package io.dortatia.connect.data.payments

data class PaymentProviderProperties(
    val avsSupportedCountries: List<String>?,
    val availableLinks: List<String>?,
    val supportedPaymentMethods: List<String>?) {
    companion object {
        const val PAYMENT_METHODS_MANAGEMENT = "payment_methods_management"
        const val ACCOUNT_MANAGEMENT = "account_management"
    }
}
