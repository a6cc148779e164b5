/*
 * Wraps a Braintree client to tokenize cards, request PayPal billing agreements, run 3D Secure
 * verification and collect device data, and returns each result as an Rx Observable. initialize
 * must run first, because every other call passes the client it stores. Each request starts the
 * SDK call, and then startNonceRequest swaps in fresh listeners that feed a new subject, so only
 * the latest request receives nonces, errors and cancels. The three listener fields are state
 * shared between startNonceRequest and removeListeners.
 */
package app.payment.braintree

import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.di.settings2.UserAccountPersister
import app.support.dialog.DialogManager
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Card
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.BraintreeResponseListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.interfaces.ThreeDSecureLookupListener
import com.braintreepayments.api.models.CardBuilder
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.models.ThreeDSecureLookup
import com.braintreepayments.api.models.ThreeDSecurePostalAddress
import com.braintreepayments.api.models.ThreeDSecureRequest
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.InvalidPaymentMethodException
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.ThreeDSecureFailedException
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale

class BraintreePaymentManager(private val activity: AppCompatActivity,
                              private val userAccountPersisterHelper: UserAccountPersister,
                              private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
                              private val dialogHelper: DialogManager,
                              private val resources: Resources) {
    /**
     * Null until initialize succeeds; the SDK calls below receive it as it is.
     */
    private var braintreeClient: BraintreeFragment? = null
    /**
     * Kept so that removeListeners can detach exactly the listeners the last request registered.
     */
    private var nonceListener: PaymentMethodNonceCreatedListener? = null
    private var errorListener: BraintreeErrorListener? = null
    private var cancelListener: BraintreeCancelListener? = null

    fun collectDeviceData() : Observable<String> {
        // The Observable is cold, so collection runs on each subscription, emits the device data
        // string once and then completes.
        return Observable.create<String> { emitter ->
            DataCollector.collectDeviceData(braintreeClient, BraintreeResponseListener<String> { deviceData ->
                emitter.onNext(deviceData)
                emitter.onComplete()
            })
        }
    }

    fun initialize(clientToken: String)  {
        try {
            braintreeClient = BraintreeFragment.newInstance(activity, clientToken)
        }
        catch (e: InvalidArgumentException) {
            // An invalid token is rethrown unchecked, with the SDK exception kept as the cause.
            throw RuntimeException("There was an issue with your authorization client token", e)
        }
    }

    fun tokenizeCreditCard(cardNumber: String, expiryMonth: String, expiryYear: String, securityCode: String,
                           countryCode: String, postalCode: String): Observable<PaymentMethodNonce> {
        val locale = Locale("en", countryCode)
        // getISO3Country turns the alpha-2 code into alpha-3, e.g. "DE" gives "DEU"; an unknown
        // code throws MissingResourceException.
        val countryAsHex = locale.isO3Country
        val cardBuilder = CardBuilder().apply {
            cardNumber(cardNumber)
            expirationMonth(expiryMonth)
            expirationYear(expiryYear)
            cvv(securityCode)
            countryCode(countryAsHex)
            // An empty postal code is left unset rather than sent as an empty value.
            if (postalCode.isNotEmpty()) {
                postalCode(postalCode)
            }
        }
        // The nonce arrives later through the listeners that startNonceRequest registers, not from
        // this call.
        Card.tokenize(braintreeClient, cardBuilder)
        return startNonceRequest(false)
    }

    fun requestPayPalAgreement(): Observable<PaymentMethodNonce> {
        val appPayPalString = resources.getString(R.string.app_name)
        // The app name is formatted into the billing agreement description string.
        val billingAgreementDescription = resources.getString(R.string.paypal_billing_agreement, appPayPalString)
        val paypalRequest = PayPalRequest().apply {
            localeCode(Locale.getDefault().toString())
            billingAgreementDescription(billingAgreementDescription)
        }

        PayPal.requestBillingAgreement(braintreeClient, paypalRequest)
        return startNonceRequest(false)
    }

    /**
     * The nonce should be a card nonce, because the 3DS branch of startNonceRequest casts the
     * result to CardNonce.
     */
    fun verifyThreeDSecure(nonce: String, countryCode: String, postalCode: String): Observable<PaymentMethodNonce> {
        val billingAddress = ThreeDSecurePostalAddress().apply {
            countryCodeAlpha2(countryCode)
            if (postalCode.isNotEmpty()) postalCode(postalCode)
        }
        val threeDSecureRequest = ThreeDSecureRequest().apply {
            nonce(nonce)
            amount("1.00")
            email(userAccountPersisterHelper.getEmail())
            billingAddress(billingAddress)
            // Asks for 3DS version 2 and requests a challenge.
            versionRequested("2")
            challengeRequested(true)
        }
        // Once the lookup completes, the listener continues straight into the challenge step, so
        // no app code runs between lookup and challenge.
        ThreeDSecure.performVerification(braintreeClient, threeDSecureRequest, object: ThreeDSecureLookupListener {
            override fun onLookupComplete(threeDSecureRequest: ThreeDSecureRequest?, lookup: ThreeDSecureLookup?) {
                ThreeDSecure.continuePerformVerification(braintreeClient, threeDSecureRequest, lookup)
            }
        })
        return startNonceRequest(true)
    }

    private fun startNonceRequest(threeDSecure: Boolean): Observable<PaymentMethodNonce> {
        val subject = PublishSubject.create<PaymentMethodNonce>()
        // Detaches the previous request's listeners first, so an older subject never receives
        // events meant for this request.
        removeListeners()

        nonceListener = object : PaymentMethodNonceCreatedListener {
            override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
                // Liability shifted emits the nonce. Shift possible but not achieved fails with
                // ThreeDSecureFailedException. Neither means the card is ineligible for 3DS, which
                // is also recorded to Firebase.
                if (threeDSecure) {
                    val threeDSecureInfo = (paymentMethodNonce as CardNonce).threeDSecureInfo
                    if (threeDSecureInfo.isLiabilityShifted) {
                        subject.onNext(paymentMethodNonce)
                    } else if (threeDSecureInfo.isLiabilityShiftPossible) {
                        subject.onError(ThreeDSecureFailedException())
                    } else {
                        val exception = InvalidPaymentMethodException("The credit card is ineligible for 3DS")
                        firebaseAnalyticsWrapper.recordException(exception)
                        subject.onError(exception)
                    }
                }
                else {
                    subject.onNext(paymentMethodNonce)
                }
            }
        }
        errorListener = object : BraintreeErrorListener {
            override fun onError(error: Exception) {
                subject.onError(error)
            }
        }
        // A cancel only dismisses the dialog and sends nothing to the subject.
        cancelListener = object : BraintreeCancelListener {
            override fun onCancel(requestCode: Int) {
                dialogHelper.dismissDialog()
            }
        }
        braintreeClient?.addListener(nonceListener)
        braintreeClient?.addListener(errorListener)
        braintreeClient?.addListener(cancelListener)
        // hide() keeps callers from pushing events into the subject themselves.
        return subject.hide()
    }

    fun removeListeners() {
        // Does nothing while the client is null.
        braintreeClient?.apply {
            removeListener(nonceListener)
            removeListener(errorListener)
            removeListener(cancelListener)
        }
    }
}
