/*
 * Holds per-provider login settings; the URLs and script are null when absent, and both flags
 * default to false.
 */
package io.dortatia.connect.data.configuration.providers

data class ProviderProperties(
    val loginUrl: String? = null,
    val registrationUrl: String? = null,
    val redirectUri: String? = null,
    val javascript: String? = null,
    val supportsPkce: Boolean = false,
    val displaysPassengerLegalDocuments: Boolean = false
)
