/*
 * Abstraction over payment operations that mixes RxJava network calls, synchronous getters for
 * cached or persisted state, and notification streams for active-method changes and added cards.
 */
package app.payments.data

import io.dortatia.connect.data.credentials.CredentialsWrapper
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.PaymentProviderLinksWrapper
import io.dortatia.connect.data.payments.PaymentProviderTokensWrapper
import io.dortatia.connect.data.payments.Wallet
import io.reactivex.Observable
import retrofit2.Response

interface PaymentsInteractor {
    /**
     * In PaymentsInteractorImpl this returns the value cached by fetchCredentials, and null before
     * that call has emitted.
     */
    fun getCredentialsWrapper(): CredentialsWrapper?
    fun getPaymentProviderLinks(provider: String): Observable<PaymentProviderLinksWrapper>
    fun removePaymentMethod(paymentMethodId: String): Observable<Response<Void>>
    fun observePaymentMethodChanges(): Observable<PaymentMethod>
    fun fetchCredentials(): Observable<CredentialsWrapper>
    /**
     * In PaymentsInteractorImpl this reads the persisted active method, while
     * getPaymentProviderTokens returns an in-memory cache.
     */
    fun getActivePaymentMethod(): PaymentMethod?
    fun getPaymentProviderTokens(): PaymentProviderTokensWrapper?
    fun clearActivePaymentMethod()
    fun fetchPaymentProviderTokens(provider: String): Observable<PaymentProviderTokensWrapper>
    fun changeActivePaymentMethod(paymentMethodId: String): Observable<Wallet>
    fun observeCreditCardAdded(): Observable<Unit>
    fun addPaymentMethod(nonce: String): Observable<PaymentMethod>
    fun fetchWallet(): Observable<Wallet>
    fun notifyCreditCardAdded()
}
