package app.network.passenger

import android.location.Location
import com.google.gson.l_2
import f.c.o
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
 * Callers depend on this interface rather than on PassengerRetrofitService. Some signatures differ
 * from the service, and PassengerApiImpl bridges those differences.
 */
interface PassengerApi {

    fun getCurrentUser(): o<User>

    /**
     * Response<Void> carries only status and headers. Its body is always null.
     */
    fun cancelBooking(bookingId: String): o<Response<Void>>

    fun getQuariRix(): o<QuariRixWrapper>

    /**
     * This returns User, although the service call returns UserRegistrationConfirmation.
     */
    fun registerUser(registrationRequest: RegistrationRequest): o<User>

    fun requestPasswordReset(forgotPasswordRequest: ForgotPasswordRequest): o<Response<Void>>

    fun getWallet(userId: String): o<Wallet>

    fun signPassengerLegalDocument(): o<Response<Void>>

    fun deletePaymentMethod(paymentMethodId: String,
                            userId: String): o<Response<Void>>

    fun signIn(loginRequest: LoginRequest): o<User>

    fun signOut(): o<Response<Void>>

    fun getFeedbackForm(): o<FeedbackFormWrapper>

    /**
     * This takes a Location, while the service's covering query is a String?. The implementation
     * has to turn the location into that string.
     */
    fun getRegions(covering: Location): o<RegionsWrapper>

    /**
     * The parameter is typed Any. Gson serializes the argument by its runtime class, so any
     * request shape compiles.
     */
    fun createBookingRequest(bookingRequest: Any): o<BookedRide.BookingRequestWrapper>

    fun getRegion(regionId: String?): o<Region>

    fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): o<Response<Void>>

    fun getBookingRequest(bookingRequestId: String): o<BookedRide.BookingRequestWrapper>

    fun sendPreparatoryData(preparatoryDataRequest: PreparatoryDataRequest,
                            userId: String,
                            bookingRequestId: String): o<Response<Void>>

    fun signInWithOauth(oauthLoginRequest: OauthLoginRequest,
                        providerName: String): o<User>

    fun signInWithOauthImplicit(json: l_2,
                                providerName: String): o<User>

    fun getProviders(redirect: String): o<ProvidersWrapper>

    fun getProviderCredentials(providerName: String): o<CredentialsWrapper>

    fun getProviderData(providerName: String): o<User>

    fun addPaymentMethod(addPaymentRequest: AddPaymentRequest,
                         userId: String
    ): o<PaymentMethod>

    fun changeActivePaymentMethod(
        changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest,
        userId: String
    ): o<Wallet>

    fun getPaymentProviderLinks(providerName: String): o<PaymentProviderLinksWrapper>

    fun getPaymentProviderTokens(providerName: String): o<PaymentProviderTokensWrapper>

    fun requestInvitation(
        requestInvitationRequest: RequestInvitationRequest
    ): o<Response<Void>>

    /**
     * This takes a booking request id, not a booking id. cancelBooking cancels the booking itself.
     */
    fun cancelBookingRequest(bookingRequestId: String): o<Response<Void>>

    fun subscribePushNotifications(request: PushNotificationSubscriptionWrapper):
        o<PushNotificationSubscriptionWrapper>

    fun getBooking(bookingId: String): o<BookedRide.BookingWrapper>
}
