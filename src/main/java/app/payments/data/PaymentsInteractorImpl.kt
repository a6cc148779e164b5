/*
 * Implements the payments contract on PassengerApi, a PreferenceStore and two PublishSubjects.
 * Network results pass through doOnNext side effects: credentials and provider tokens are cached
 * in memory, while wallet and add-method responses update the persisted active payment method and
 * push it to observePaymentMethodChanges observers. Those side effects run only when a returned
 * Observable is subscribed and emits, so the cached getters stay null until then.
 */
package app.payments.data

import app.core.prefs.PreferenceStore
import app.di.settings2.UserAccountPersister
import app.network.passenger.PassengerApi
import io.dortatia.connect.data.credentials.CredentialsWrapper
import io.dortatia.connect.data.payments.AddPaymentRequest
import io.dortatia.connect.data.payments.BraintreeNonce
import io.dortatia.connect.data.payments.ChangeActivePaymentMethodRequest
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.PaymentProviderTokensWrapper
import io.dortatia.connect.data.payments.Wallet
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PaymentsInteractorImpl(
    private val passengerApi: PassengerApi,
    private val userAccountPersisterHelper: UserAccountPersister,
    private val persister: PreferenceStore
) : PaymentsInteractor {
    /**
     * Hot stream with no replay, so subscribers see only active-method changes emitted after they
     * subscribe.
     */
    private val paymentMethodChangedSubject = PublishSubject.create<PaymentMethod>()
    private val creditCardAddedSubject = PublishSubject.create<Unit>()
    /**
     * In-memory caches filled by the fetch methods; nothing in this class resets them to null.
     */
    private var tokensWrapper: PaymentProviderTokensWrapper? = null
    private var credentialsWrapper: CredentialsWrapper? = null

    override fun getCredentialsWrapper() = credentialsWrapper

    override fun getPaymentProviderLinks(provider: String) =
        passengerApi.getPaymentProviderLinks(provider)

    override fun removePaymentMethod(paymentMethodId: String) =
        passengerApi.deletePaymentMethod(paymentMethodId, userAccountPersisterHelper.getUserId())

    override fun observePaymentMethodChanges(): Observable<PaymentMethod> =
        paymentMethodChangedSubject.hide()

    override fun fetchCredentials(): Observable<CredentialsWrapper> {
        // The provider name is fixed, so the cached credentials always belong to that one
        // provider.
        return passengerApi.getProviderCredentials("mlogin").doOnNext { credentials ->
            credentialsWrapper = credentials
        }
    }

    override fun getActivePaymentMethod(): PaymentMethod? {
        return persister.read(ACTIVE_PAYMENT_METHOD, PaymentMethod::class.java)
    }

    override fun getPaymentProviderTokens() = tokensWrapper

    override fun clearActivePaymentMethod() {
        persister.remove(ACTIVE_PAYMENT_METHOD)
    }

    override fun fetchPaymentProviderTokens(provider: String): Observable<PaymentProviderTokensWrapper> {
        return passengerApi.getPaymentProviderTokens(provider).doOnNext { tokens ->
            tokensWrapper = tokens
        }
    }

    /**
     * The wallet in the server's response decides which method is stored as active; the requested
     * id is not saved directly.
     */
    override fun changeActivePaymentMethod(paymentMethodId: String) =
        passengerApi.changeActivePaymentMethod(
            ChangeActivePaymentMethodRequest(paymentMethodId),
            userAccountPersisterHelper.getUserId()
        ).doOnNext { wallet ->
            wallet.selectActivePaymentMethod()
        }

    override fun observeCreditCardAdded(): Observable<Unit> {
        return creditCardAddedSubject.hide()
    }

    override fun addPaymentMethod(nonce: String): Observable<PaymentMethod> {
        val braintreeNonce = BraintreeNonce(nonce)
        val request = AddPaymentRequest(braintreeNonce)
        request.braintree = braintreeNonce
        // The returned method becomes the active one once the server responds, replacing any
        // method stored before.
        return passengerApi.addPaymentMethod(request, userAccountPersisterHelper.getUserId()).doOnNext { paymentMethod ->
            paymentMethod.setActivePaymentMethod()
        }
    }

    override fun fetchWallet(): Observable<Wallet> {
        return passengerApi
            .getWallet(userAccountPersisterHelper.getUserId())
            .subscribeOn(Schedulers.io())
            .doOnNext { wallet ->
                wallet.selectActivePaymentMethod()
            }
    }

    override fun notifyCreditCardAdded() {
        // Emits a bare signal: observers subscribed at this moment learn a card was added, and
        // later subscribers miss it.
        creditCardAddedSubject.onNext(Unit)
    }

    // Stores the wallet's active payment method, or clears the stored one if it can't be found.
    private fun Wallet.selectActivePaymentMethod() {
        this.activePaymentMethodId?.let { activePaymentMethodId ->
            val selected = paymentMethods.firstOrNull { it.id == activePaymentMethodId }
            // Example: with activePaymentMethodId "b" and methods a and b, b is saved and emitted;
            // an id of "c" or a null id removes the stored entry and emits nothing.
            selected?.setActivePaymentMethod() ?: clearActivePaymentMethod()
        } ?: clearActivePaymentMethod()
    }

    /**
     * Persists first and then emits, so stored and streamed state change together, while clearing
     * emits nothing.
     */
    private fun PaymentMethod.setActivePaymentMethod() {
        persister.save(ACTIVE_PAYMENT_METHOD, this)
        paymentMethodChangedSubject.onNext(this)
    }

    companion object {
        /**
         * Preference key shared by the read, save and remove calls.
         */
        private const val ACTIVE_PAYMENT_METHOD = "activePaymentMethod"
    }
}
