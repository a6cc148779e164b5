/*
 * Turns each passenger operation into a call on the injected retrofit service and returns that
 * service's Observable with one per-item side effect attached, so subscribers get the server
 * result in the type the service declares. Data goes from the caller's arguments into the service
 * call, then through a map step for registerUser only, then through a doOnNext consumer, and
 * finally to the subscriber. The only state is the service reference fixed at construction. Each
 * method builds a fresh chain per call and reads nothing else, so this code imposes no call order.
 */
package app.network.passenger

import android.location.Location

import com.google.gson.JsonElement

import io.reactivex.Observable

import app.network.consumer.ErrorDataModelConsumer
import app.network.consumer.HttpResponseConsumer

import io.dortatia.connect.data.configuration.providers.ProvidersWrapper
import io.dortatia.connect.data.credentials.CredentialsWrapper
import io.dortatia.connect.data.feedback.FeedbackFormWrapper
import io.dortatia.connect.data.feedback.sendFeedback.SendFeedbackRequest
import io.dortatia.connect.data.payments.AddPaymentRequest
import io.dortatia.connect.data.payments.ChangeActivePaymentMethodRequest
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.PaymentProviderLinksWrapper
import io.dortatia.connect.data.payments.PaymentProviderTokensWrapper
import io.dortatia.connect.data.payments.PreparatoryDataRequest
import io.dortatia.connect.data.payments.Wallet
import io.dortatia.connect.data.pushNotifications.PushNotificationSubscriptionWrapper
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.data.regions.RegionsWrapper
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.quariRix.QuariRixWrapper
import io.dortatia.connect.data.userAccount.forgotpassword.ForgotPasswordRequest
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.data.userAccount.login.OauthLoginRequest
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.data.userAccount.registration.RegistrationRequest
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest

import retrofit2.Response

/**
 * Thin adapter over passengerRetrofitService. Each method forwards its arguments unchanged and in
 * the same order, with two exceptions: getRegions flattens a Location into text, and registerUser
 * rebuilds the result as a User. Calls typed Response<Void> go through HttpResponseConsumer and
 * the rest through ErrorDataModelConsumer. Every lambda handed to those consumers is empty, so no
 * method here adds handling of its own.
 */
class PassengerApiImpl(
        private val passengerRetrofitService: PassengerRetrofitService) : PassengerApi {

    /**
     * doOnNext passes each item through untouched, so the emitted User is the object the service
     * produced; if the consumer throws, RxJava delivers that exception to the subscriber as
     * onError in place of the item, and the same holds for every method below.
     */
    override fun signInWithOauthImplicit(payload: JsonElement, providerName: String): Observable<User> {
        return passengerRetrofitService.signInWithOauthImplicit(payload, providerName)
                .doOnNext(ErrorDataModelConsumer {
                })
    }

    override fun signInWithOauth(oauthLoginRequest: OauthLoginRequest, providerName: String): Observable<User> {
        return passengerRetrofitService.signInWithOauth(oauthLoginRequest, providerName)
                .doOnNext(ErrorDataModelConsumer {
                })
    }

    override fun getProviderCredentials(providerName: String): Observable<CredentialsWrapper> {
        return passengerRetrofitService.getProviderCredentials(providerName)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    /**
     * The emitted item is the raw Retrofit Response, so subscribers read the status code and
     * headers themselves; with a Void body there is no payload to inspect.
     */
    override fun requestPasswordReset(forgotPasswordRequest: ForgotPasswordRequest): Observable<Response<Void>> {
        return passengerRetrofitService.requestPasswordReset(forgotPasswordRequest)
                .doOnNext(HttpResponseConsumer {})
    }

    /**
     * Builds the query text from Double.toString with no space and no rounding, e.g. latitude
     * 52.52 and longitude 13.405 give "52.52,13.405"; values under 0.001 in magnitude switch to
     * exponent form, so 0.0001 becomes "1.0E-4".
     */
    override fun getRegions(location: Location): Observable<RegionsWrapper> {
        return passengerRetrofitService.getRegions("${location.latitude},${location.longitude}")
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun requestInvitation(requestInvitationRequest: RequestInvitationRequest): Observable<Response<Void>> {
        return passengerRetrofitService.requestInvitation(requestInvitationRequest)
                .doOnNext(HttpResponseConsumer {})
    }

    override fun getCurrentUser(): Observable<User> {
        return passengerRetrofitService.getCurrentUser()
                .doOnNext(ErrorDataModelConsumer {
                })
    }

    /**
     * bookingObject is typed Any, so the compiler enforces no shape for the booking payload and
     * this layer checks nothing; the service receives the same object reference the caller passed.
     */
    override fun createBookingRequest(bookingObject: Any): Observable<BookedRide.BookingRequestWrapper> {
        return passengerRetrofitService.createBookingRequest(bookingObject)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun signPassengerLegalDocument(): Observable<Response<Void>> {
        return passengerRetrofitService.signPassengerLegalDocument()
                .doOnNext(HttpResponseConsumer { })
    }

    override fun getProviderData(providerName: String): Observable<User> {
        return passengerRetrofitService.getProviderData(providerName)
                .doOnNext(ErrorDataModelConsumer {

                })
    }


    /**
     * Takes a booking request id, not a booking id; cancelBooking further down is a separate
     * service call for confirmed bookings, so passing one kind of id to the other method still
     * compiles.
     */
    override fun cancelBookingRequest(bookingRequestId: String): Observable<Response<Void>> {
        return passengerRetrofitService.cancelBookingRequest(
                bookingRequestId)
                .doOnNext(HttpResponseConsumer { })
    }

    override fun signOut(): Observable<Response<Void>> {
        return passengerRetrofitService.signOut()
                .doOnNext(HttpResponseConsumer { })
    }

    override fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): Observable<Response<Void>> {
        return passengerRetrofitService.sendFeedback(sendFeedbackRequest)
                .doOnNext(HttpResponseConsumer { })
    }

    /**
     * The request body comes first, then paymentMethodId, then userId, matching the service
     * signature; both ids are String, so swapping them compiles and sends the values to the wrong
     * places.
     */
    override fun sendPreparatoryData(preparatoryDataRequest: PreparatoryDataRequest, paymentMethodId: String, userId: String): Observable<Response<Void>> {
        return passengerRetrofitService.sendPreparatoryData(preparatoryDataRequest, paymentMethodId, userId)
                .doOnNext(HttpResponseConsumer { })
    }

    override fun registerUser(registrationRequest: RegistrationRequest): Observable<User> {
        // The registration confirmation is turned into a User; all other fields keep their defaults
        return passengerRetrofitService.registerUser(registrationRequest)
                .map {
                    // map runs before doOnNext, so both the consumer and the subscriber see this
                    // rebuilt User, never the service's own response object; only the six named
                    // fields are copied, so any field later added to the response is lost here
                    // until it is copied too.
                    User(
                            id = it.id,
                            email = it.email,
                            authenticationToken = it.authenticationToken,
                            firstName = it.firstName,
                            lastName = it.lastName,
                            confirmedEmail = it.confirmedEmail)

                }

                .doOnNext(ErrorDataModelConsumer {
                })
    }

    /**
     * Same id order as sendPreparatoryData, payment method before user; the result is only the
     * HTTP response, so a subscriber learns of success from its status code.
     */
    override fun deletePaymentMethod(paymentMethodId: String, userId: String): Observable<Response<Void>> {
        return passengerRetrofitService.deletePaymentMethod(paymentMethodId, userId)
                .doOnNext(HttpResponseConsumer { })
    }

    override fun getBookingRequest(bookingRequestId: String): Observable<BookedRide.BookingRequestWrapper> {
        return passengerRetrofitService.getBookingRequest(bookingRequestId)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun getFeedbackForm(): Observable<FeedbackFormWrapper> {
        return passengerRetrofitService.getFeedbackForm()
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun getProviders(redirectUri: String): Observable<ProvidersWrapper> {
        return passengerRetrofitService.getProviders(redirectUri)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    /**
     * Emits the same wrapper type it sends, so the subscriber receives the server's copy of the
     * subscription rather than the object it passed in.
     */
    override fun subscribePushNotifications(pushNotificationSubscriptionWrapper: PushNotificationSubscriptionWrapper): Observable<PushNotificationSubscriptionWrapper> {
        return passengerRetrofitService.subscribePushNotifications(pushNotificationSubscriptionWrapper)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun getPaymentProviderLinks(provider: String): Observable<PaymentProviderLinksWrapper> {
        return passengerRetrofitService.getPaymentProviderLinks(provider)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun getWallet(userId: String): Observable<Wallet> {
        return passengerRetrofitService.getWallet(userId)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun getBooking(bookingId: String): Observable<BookedRide.BookingWrapper> {
        return passengerRetrofitService.getBooking(bookingId)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun getQuariRix(): Observable<QuariRixWrapper> {
        return passengerRetrofitService.getQuariRix()
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    /**
     * Unlike deletePaymentMethod, this returns a typed PaymentMethod body, which is why it goes
     * through ErrorDataModelConsumer and not HttpResponseConsumer.
     */
    override fun addPaymentMethod(addPaymentRequest: AddPaymentRequest, userId: String): Observable<PaymentMethod> {
        return passengerRetrofitService.addPaymentMethod(addPaymentRequest, userId)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun getPaymentProviderTokens(provider: String): Observable<PaymentProviderTokensWrapper> {
        return passengerRetrofitService.getPaymentProviderTokens(provider)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    override fun cancelBooking(bookingId: String): Observable<Response<Void>> {
        return passengerRetrofitService.cancelBooking(bookingId)
                .doOnNext(HttpResponseConsumer {  })
    }

    /**
     * regionId may be null and is passed on as null; this layer adds no check, so how a missing id
     * reaches the server depends entirely on the service.
     */
    override fun getRegion(regionId: String?): Observable<Region> {
        return passengerRetrofitService.getRegion(regionId)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    /**
     * Password sign-in; the OAuth variants above also emit a User, so subscribers can handle all
     * three results the same way.
     */
    override fun signIn(loginRequest: LoginRequest): Observable<User> {
        return passengerRetrofitService.signIn(loginRequest)
                .doOnNext(ErrorDataModelConsumer {

                })
    }

    /**
     * Although this changes state, it emits a Wallet body rather than a bare Response, so it
     * follows the ErrorDataModelConsumer path like the read calls.
     */
    override fun changeActivePaymentMethod(changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest, userId: String): Observable<Wallet> {
        return passengerRetrofitService.changeActivePaymentMethod(changeActivePaymentMethodRequest, userId)
                .doOnNext(ErrorDataModelConsumer {

                })
    }
}
