/*
 * Keeps server configuration and login provider data in a PreferenceStore and answers questions
 * from it. fetchConfiguration and fetchProviders call the APIs on the io scheduler and save each
 * emitted wrapper as a side effect. Every getter reads the stored copy again, so its answers
 * reflect the latest saved fetch and are null, false or empty before one exists. selectProvider
 * and selectNativeProvider copy one enabled provider under a separate key, and that key drives the
 * login-related getters. The payment answers come from the payment providers in the rideshare
 * section, matched by name or by type.
 */
package app.config.remote

import android.location.Location
import app.config.AppConfiguration
import app.core.prefs.PreferenceStore
import app.core.storage.EndpointBuilder
import app.network.api.ConnectApi
import app.network.passenger.PassengerApi
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.configuration.ConnectConfiguration
import io.dortatia.connect.data.configuration.RideshareConfiguration
import io.dortatia.connect.data.configuration.providers.Provider
import io.dortatia.connect.data.configuration.providers.ProvidersWrapper
import io.dortatia.connect.data.configuration.providers.isExternalAuthProvider
import io.dortatia.connect.data.configuration.providers.isOAuthImplicitWebViewProvider
import io.dortatia.connect.data.configuration.providers.isOAuthProvider
import io.dortatia.connect.data.configuration.providers.isProviderEnabled
import io.dortatia.connect.data.payments.PaymentProvider
import io.dortatia.connect.data.payments.PaymentProviderProperties
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.data.regions.RegionsWrapper
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Fetches and persists the configuration and the login providers,
 * and answers questions about them.
 */
class ConfigurationRepositoryImpl @Inject constructor(
    private val passengerApi: PassengerApi,
    private val connectApi: ConnectApi,
    private val persister: PreferenceStore,
    private val appConfiguration: AppConfiguration,
    private val urlCreatorHelper: EndpointBuilder
) : ConfigurationRepository {
    /**
     * The session token lives only in memory and starts empty; it is not persisted with the other
     * values.
     */
    override var sessionToken = ""
    /**
     * This flag mirrors AppConfiguration's invitation-code flag and does not read a separate debug
     * setting.
     */
    override val isDebugEnabled: Boolean get() = appConfiguration.isRequestInvitationCodeEnabled
    /**
     * A plain in-memory field. The provider that the login getters use is persisted by
     * saveCurrentLoginProvider instead.
     */
    override var selectedProviderName: String? = null

    /**
     * Each call reads the persisted wrapper again because there is no in-memory cache, so every
     * getter built on it costs one store read.
     */
    private fun getConfiguration(): ConfigurationWrapper? {
        return persister.read<ConfigurationWrapper>(KEY_CONFIGURATION, ConfigurationWrapper::class.java)
    }

    private fun getProvidersWrapper(): ProvidersWrapper? {
        return persister.read<ProvidersWrapper>(KEY_PROVIDERS_WRAPPER, ProvidersWrapper::class.java)
    }

    private fun getCurrentLoginProvider(): Provider? {
        return persister.read(KEY_CURRENT_LOGIN_PROVIDER, Provider::class.java)
    }

    private fun getPaymentProviders(): List<PaymentProvider>? {
        return getRideshareConfiguration()?.paymentProviders
    }

    /**
     * Braintree is matched by name and the web provider by type. When several providers match, the
     * first one in list order wins.
     */
    private fun findBraintreeProvider(): PaymentProvider? {
        return getPaymentProviders()?.firstOrNull { it.name == PROVIDER_NAME_BRAINTREE }
    }

    private fun findWebPaymentProvider(): PaymentProvider? {
        return getPaymentProviders()?.firstOrNull { it.type == PROVIDER_TYPE_WEB }
    }

    private fun filterEnabledProviders(wrapper: ProvidersWrapper?): List<Provider> {
        // A missing wrapper or a missing provider list gives an empty list, never null.
        return wrapper?.providers?.filter { it.isProviderEnabled() } ?: emptyList()
    }

    override val regions: List<Region>?
        get() = getRideshareConfiguration()?.regions

    private fun getRideshareConfiguration(): RideshareConfiguration? {
        return getConfiguration()?.rideshare
    }

    private fun getConnectConfiguration(): ConnectConfiguration? {
        return getConfiguration()?.connect
    }

    override fun getJavascript(): String? {
        return getCurrentLoginProvider()?.properties?.javascript
    }

    /**
     * The save in doOnNext runs only for emitted values, so a failed request leaves the previously
     * stored configuration in place.
     */
    override fun fetchConfiguration(): Observable<ConfigurationWrapper> {
        return connectApi.getConfiguration()
            .subscribeOn(Schedulers.io())
            .doOnNext(Consumer<ConfigurationWrapper> { wrapper -> persister.save(KEY_CONFIGURATION, wrapper) })
    }

    /**
     * Returns an empty string when no login provider has been selected.
     */
    override val loginProviderName: String
        get() = getCurrentLoginProvider()?.name.orEmpty()

    override fun hasSingleExternalAuthProvider(): Boolean {
        // True only when exactly one enabled provider exists and it is an external auth provider;
        // zero providers, or two or more, give false. getEnabledProviders is called twice, so the
        // store is read twice.
        return getEnabledProviders().size == 1 && getEnabledProviders().single().isExternalAuthProvider()
    }

    override val loginUrl: String?
        get() = getCurrentLoginProvider()?.properties?.loginUrl

    override val registrationUrl: String?
        get() = getCurrentLoginProvider()?.properties?.registrationUrl

    override val isOAuthProvider: Boolean
        get() = getCurrentLoginProvider()?.isOAuthProvider() ?: false

    override val isInvitationCodeRequired: Boolean
        get() = getProvidersWrapper()?.registrationRequiresInvitationCode ?: false

    override val isOAuthImplicitWebView: Boolean
        get() = getCurrentLoginProvider()?.isOAuthImplicitWebViewProvider() ?: false

    override fun supportsPkce(): Boolean {
        return getCurrentLoginProvider()?.properties?.supportsPkce ?: false
    }

    override val redirectUri: String?
        get() = getCurrentLoginProvider()?.properties?.redirectUri

    /**
     * This value is the web payment provider's name and does not come from the login provider.
     */
    override val bookingDisclaimerPlaceholder: String?
        get() = findWebPaymentProvider()?.name

    override val disclaimer: String?
        get() = getCurrentLoginProvider()?.disclaimer

    override fun hasPaypalPaymentMethod(): Boolean {
        // Checks the Braintree provider's supportedPaymentMethods for the exact entry "paypal".
        // When there is no Braintree provider, the result is false.
        return paymentProviderProperties?.supportedPaymentMethods
            ?.contains("paypal") ?: false
    }

    override fun displaysLegalDocuments(): Boolean {
        return getCurrentLoginProvider()?.properties?.displaysPassengerLegalDocuments ?: false
    }

    /**
     * Both link checks look for an exact string in the web provider's availableLinks, and they
     * return false when there is no web provider.
     */
    override fun hasAccountManagementLink(): Boolean {
        return findWebPaymentProvider()?.properties?.availableLinks
            ?.contains("account_management") ?: false
    }

    override fun hasPaymentMethodsManagement(): Boolean {
        return findWebPaymentProvider()?.properties?.availableLinks
            ?.contains("payment_methods_management") ?: false
    }

    override val paymentProviderProperties: PaymentProviderProperties?
        get() = findBraintreeProvider()?.properties
    override val paymentWorkflowName: RideshareConfiguration.PaymentWorkflowName?
        get() = getRideshareConfiguration()?.paymentWorkflowName

    override fun hasPaymentProvider(): Boolean {
        return findBraintreeProvider() != null
    }

    override fun hasSwmPaymentProvider(): Boolean {
        return getPaymentProviders()?.any { it.name == PROVIDER_NAME_SWM } ?: false
    }

    /**
     * Only the first region's options count. Having no configuration, no regions or an empty
     * region list gives an empty list.
     */
    override val bookableAccessibilityOptions: List<BookableAccessibilityOption>
        get() = regions?.firstOrNull()?.operatingParameters?.bookableAccessibilityOptions ?: emptyList()

    override fun hasBookableAccessibilityOptions(): Boolean {
        return bookableAccessibilityOptions.isNotEmpty()
    }

    override fun saveBookableAccessibilityOptions(options: List<String>) {
        // Ids are resolved against the current options. For example, ids [a, x] with known options
        // [a, b] save only option a: unknown ids are dropped, and the saved order follows the
        // input list.
        val savedBookableAccessibilityOptions = options
            .mapNotNull { id -> bookableAccessibilityOptions.find { id == it.id } }
            .toList()
        persister.save(KEY_BOOK_POSSIBLE_OPTIONS, savedBookableAccessibilityOptions)
    }

    override fun getSavedBookableAccessibilityOptions(): List<BookableAccessibilityOption>? {
        // Stored options that are missing from the first region's current list are filtered out,
        // compared through contains and so through the class's equals. A null result from readList
        // stays null.
        return persister.readList(KEY_BOOK_POSSIBLE_OPTIONS, BookableAccessibilityOption::class.java)?.filter {
            bookableAccessibilityOptions.contains(it)
        }
    }

    override fun selectProvider(providerName: String) {
        // first throws NoSuchElementException when no enabled provider has this name, so callers
        // must pass a name taken from getEnabledProviders.
        val provider: Provider = getEnabledProviders().first {
            it.name == providerName
        }
        saveCurrentLoginProvider(provider)
    }

    override fun selectNativeProvider() {
        // This call also throws when no enabled provider has type native. When several have it,
        // the first one is taken.
        val provider: Provider = getEnabledProviders().first {
            it.type == PROVIDER_TYPE_NATIVE
        }
        saveCurrentLoginProvider(provider)
    }

    override fun needsPaymentSetup(): Boolean {
        // True when any of these is present: a Braintree provider, a provider named swm, or a
        // payment methods management link on the web provider.
        return hasPaymentProvider() || hasSwmPaymentProvider() || hasPaymentMethodsManagement()
    }

    override fun getEnabledProviders(): List<Provider> {
        return filterEnabledProviders(getProvidersWrapper())
    }

    override val isSearchByTimeAllowed: Boolean
        get() = getConnectConfiguration()?.searchByTimeAllowed ?: false

    override fun fetchProviders(): Observable<ProvidersWrapper> {
        // The request carries the redirect URI from EndpointBuilder. Each emitted wrapper is
        // stored, and the stored wrapper feeds getEnabledProviders and isInvitationCodeRequired.
        return passengerApi.getProviders(urlCreatorHelper.redirectUri)
            .subscribeOn(Schedulers.io())
            .doOnNext(Consumer<ProvidersWrapper> { wrapper -> persister.save(KEY_PROVIDERS_WRAPPER, wrapper) })
    }

    override fun fetchRegions(location: Location): Observable<RegionsWrapper> {
        // Regions are fetched for the given location but not stored; the regions property reads
        // the configuration's rideshare section instead.
        return passengerApi.getRegions(location)
            .subscribeOn(Schedulers.io())
    }

    private fun saveCurrentLoginProvider(provider: Provider) {
        persister.save(KEY_CURRENT_LOGIN_PROVIDER, provider)
    }

    companion object {
        private const val PROVIDER_NAME_BRAINTREE = "braintree"
        private const val PROVIDER_NAME_SWM = "swm"
        private const val PROVIDER_TYPE_WEB = "web"
        private const val PROVIDER_TYPE_NATIVE = "native"
        private const val KEY_CONFIGURATION = "configuration_key"
        private const val KEY_PROVIDERS_WRAPPER = "providers_wrapper_key"
        private const val KEY_CURRENT_LOGIN_PROVIDER = "current_login_provider_key"
        private const val KEY_BOOK_POSSIBLE_OPTIONS = "saved_options_key"
    }
}
