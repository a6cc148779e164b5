package app.config.remote

import android.location.Location
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.configuration.RideshareConfiguration
import io.dortatia.connect.data.configuration.providers.Provider
import io.dortatia.connect.data.configuration.providers.ProvidersWrapper
import io.dortatia.connect.data.payments.PaymentProviderProperties
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.data.regions.RegionsWrapper
import io.reactivex.Observable

/**
 * Login providers, regions, payment providers and options derived from fetched configuration.
 */
interface ConfigurationRepository {
    val isDebugEnabled: Boolean
    val isOAuthProvider: Boolean
    val loginProviderName: String
    fun supportsPkce(): Boolean
    fun displaysLegalDocuments(): Boolean
    fun hasPaypalPaymentMethod(): Boolean
    fun hasAccountManagementLink(): Boolean
    val isOAuthImplicitWebView: Boolean
    fun hasPaymentProvider(): Boolean
    fun getEnabledProviders(): List<Provider>
    val isInvitationCodeRequired: Boolean
    val isSearchByTimeAllowed: Boolean
    /**
     * Held for the current session.
     */
    var sessionToken: String
    fun hasPaymentMethodsManagement(): Boolean
    val redirectUri: String?
    val registrationUrl: String?
    val loginUrl: String?
    val regions: List<Region>?
    val bookingDisclaimerPlaceholder: String?
    val disclaimer: String?
    val paymentProviderProperties: PaymentProviderProperties?
    val paymentWorkflowName: RideshareConfiguration.PaymentWorkflowName?

    /**
     * Returns the Javascript snippet of the current login provider.
     *
     * @return The Javascript snippet to inject.
     */
    fun getJavascript(): String?
    var selectedProviderName: String?
    fun needsPaymentSetup(): Boolean

    /**
     * Returns a boolean indicating whether or not a SWM payment provider exists or not.
     */
    fun hasSwmPaymentProvider(): Boolean
    val bookableAccessibilityOptions: List<BookableAccessibilityOption>

    /**
     * Returns a boolean indicating whether or not the organization has any bookable accessibility options or not.
     */
    fun hasBookableAccessibilityOptions(): Boolean
    /**
     * Takes option ids, not option objects.
     */
    fun saveBookableAccessibilityOptions(options: List<String>)
    /**
     * Null when nothing has been saved.
     */
    fun getSavedBookableAccessibilityOptions(): List<BookableAccessibilityOption>?

    /**
     * Returns a boolean indicating whether the only enabled login provider is an external auth provider or not.
     */
    fun hasSingleExternalAuthProvider(): Boolean
    /**
     * Results are returned without being stored.
     */
    fun fetchRegions(location: Location): Observable<RegionsWrapper>
    fun fetchProviders(): Observable<ProvidersWrapper>
    /**
     * Stores the configuration that the read accessors answer from.
     */
    fun fetchConfiguration(): Observable<ConfigurationWrapper>
    /**
     * Makes the enabled provider of native type the current login provider.
     */
    fun selectNativeProvider()
    fun selectProvider(providerName: String)
}
