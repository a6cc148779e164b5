/*
 * Passenger-side contract that PassengerApiImpl, built in NetworkModule from
 * PassengerRetrofitService, implements, with one method per server call and every result delivered
 * as an RxJava2 Observable. Most signatures match the Retrofit interface, but some types differ:
 * registerUser returns User where the Retrofit call returns UserRegistrationConfirmation, and
 * getRegions takes a Location where the Retrofit call takes a nullable String. Methods returning
 * Response<Void> give the caller the HTTP status with no parsed body.
 */
package app.network.passenger

import android.location.Location
import com.google.gson.JsonElement
import io.reactivex.Observable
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

interface PassengerApi {

    fun getCurrentUser(): Observable<User>

    /**
     * Takes a booking id; cancelBookingRequest below takes a booking request id, and the two are
     * separate server resources.
     */
    fun cancelBooking(bookingId: String): Observable<Response<Void>>

    fun getQuariRix(): Observable<QuariRixWrapper>

    fun registerUser(registrationRequest: RegistrationRequest): Observable<User>

    fun requestPasswordReset(forgotPasswordRequest: ForgotPasswordRequest): Observable<Response<Void>>

    fun getWallet(userId: String): Observable<Wallet>

    fun signPassengerLegalDocument(): Observable<Response<Void>>

    /**
     * The payment method id comes first, then the user id; both are plain Strings, so the compiler
     * will not catch them being swapped.
     */
    fun deletePaymentMethod(paymentMethodId: String,
                            userId: String): Observable<Response<Void>>

    fun signIn(loginRequest: LoginRequest): Observable<User>

    fun signOut(): Observable<Response<Void>>

    fun getFeedbackForm(): Observable<FeedbackFormWrapper>

    fun getRegions(covering: Location): Observable<RegionsWrapper>

    /**
     * The request is typed Any, so the compiler checks nothing about its shape.
     */
    fun createBookingRequest(bookingRequest: Any): Observable<BookedRide.BookingRequestWrapper>

    fun getRegion(regionId: String?): Observable<Region>

    fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): Observable<Response<Void>>

    fun getBookingRequest(bookingRequestId: String): Observable<BookedRide.BookingRequestWrapper>

    /**
     * All three ids are plain Strings, so their order is checked only by the caller.
     */
    fun sendPreparatoryData(preparatoryDataRequest: PreparatoryDataRequest,
                            userId: String,
                            bookingRequestId: String): Observable<Response<Void>>

    /**
     * Takes a typed OAuth request, while signInWithOauthImplicit below takes a raw JsonElement so
     * any JSON shape can be supplied; both name the provider and yield a User.
     */
    fun signInWithOauth(oauthLoginRequest: OauthLoginRequest,
                        providerName: String): Observable<User>

    fun signInWithOauthImplicit(json: JsonElement,
                                providerName: String): Observable<User>

    /**
     * The redirect string goes to the server as the redirect_uri query of the provider list
     * request.
     */
    fun getProviders(redirect: String): Observable<ProvidersWrapper>

    fun getProviderCredentials(providerName: String): Observable<CredentialsWrapper>

    fun getProviderData(providerName: String): Observable<User>

    fun addPaymentMethod(addPaymentRequest: AddPaymentRequest,
                         userId: String
    ): Observable<PaymentMethod>

    /**
     * Yields the whole Wallet after the change, not only the newly active method.
     */
    fun changeActivePaymentMethod(
        changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest,
        userId: String
    ): Observable<Wallet>

    fun getPaymentProviderLinks(providerName: String): Observable<PaymentProviderLinksWrapper>

    fun getPaymentProviderTokens(providerName: String): Observable<PaymentProviderTokensWrapper>

    fun requestInvitation(
        requestInvitationRequest: RequestInvitationRequest
    ): Observable<Response<Void>>

    fun cancelBookingRequest(bookingRequestId: String): Observable<Response<Void>>

    /**
     * The same wrapper type is sent and returned.
     */
    fun subscribePushNotifications(request: PushNotificationSubscriptionWrapper):
        Observable<PushNotificationSubscriptionWrapper>

    /**
     * Yields a BookingWrapper, unlike getBookingRequest, which yields a BookingRequestWrapper.
     */
    fun getBooking(bookingId: String): Observable<BookedRide.BookingWrapper>
}
