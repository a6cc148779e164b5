package app.network.passenger

import android.location.Location

import com.google.gson.l_2

import f.c.o

import app.network.consumer.ErrorHandlingConsumer
import app.network.consumer.VoidResponseConsumer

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
 * rebuilds the result as a User. Calls typed Response<Void> go through VoidResponseConsumer and
 * the rest through ErrorHandlingConsumer. Every lambda handed to those consumers is empty, so no
 * method here adds handling of its own.
 */
class PassengerApiImpl(
        private val passengerRetrofitService: PassengerRetrofitService) : PassengerApi {

    override fun signInWithOauthImplicit(payload: l_2, providerName: String): o<User> {
        return passengerRetrofitService.signInWithOauthImplicit(payload, providerName)
                .E(ErrorHandlingConsumer {
                })
    }

    override fun signInWithOauth(oauthLoginRequest: OauthLoginRequest, providerName: String): o<User> {
        return passengerRetrofitService.signInWithOauth(oauthLoginRequest, providerName)
                .E(ErrorHandlingConsumer {
                })
    }

    override fun getProviderCredentials(providerName: String): o<CredentialsWrapper> {
        return passengerRetrofitService.getProviderCredentials(providerName)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun requestPasswordReset(forgotPasswordRequest: ForgotPasswordRequest): o<Response<Void>> {
        return passengerRetrofitService.requestPasswordReset(forgotPasswordRequest)
                .E(VoidResponseConsumer {})
    }

    override fun getRegions(location: Location): o<RegionsWrapper> {
        // The service receives a single "latitude,longitude" string built with Kotlin's
        // Double-to-text conversion, e.g. 52.52 and 13.405 give "52.52,13.405". Values closer to
        // zero than 0.001 print in exponent form, e.g. 0.0001 becomes "1.0E-4", so the string can
        // contain that form as well.
        return passengerRetrofitService.getRegions("${location.latitude},${location.longitude}")
                .E(ErrorHandlingConsumer {

                })
    }

    override fun requestInvitation(requestInvitationRequest: RequestInvitationRequest): o<Response<Void>> {
        return passengerRetrofitService.requestInvitation(requestInvitationRequest)
                .E(VoidResponseConsumer {})
    }

    override fun getCurrentUser(): o<User> {
        return passengerRetrofitService.getCurrentUser()
                .E(ErrorHandlingConsumer {
                })
    }

    /**
     * bookingObject is typed Any and forwarded untouched. Nothing here checks its shape, so the
     * caller alone decides what is sent.
     */
    override fun createBookingRequest(bookingObject: Any): o<BookedRide.BookingRequestWrapper> {
        return passengerRetrofitService.createBookingRequest(bookingObject)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun signPassengerLegalDocument(): o<Response<Void>> {
        return passengerRetrofitService.signPassengerLegalDocument()
                .E(VoidResponseConsumer { })
    }

    override fun getProviderData(providerName: String): o<User> {
        return passengerRetrofitService.getProviderData(providerName)
                .E(ErrorHandlingConsumer {

                })
    }


    override fun cancelBookingRequest(bookingRequestId: String): o<Response<Void>> {
        return passengerRetrofitService.cancelBookingRequest(
                bookingRequestId)
                .E(VoidResponseConsumer { })
    }

    override fun signOut(): o<Response<Void>> {
        return passengerRetrofitService.signOut()
                .E(VoidResponseConsumer { })
    }

    override fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): o<Response<Void>> {
        return passengerRetrofitService.sendFeedback(sendFeedbackRequest)
                .E(VoidResponseConsumer { })
    }

    /**
     * paymentMethodId and userId are both String, so swapping them still compiles; keep the order
     * matching the service method.
     */
    override fun sendPreparatoryData(preparatoryDataRequest: PreparatoryDataRequest, paymentMethodId: String, userId: String): o<Response<Void>> {
        return passengerRetrofitService.sendPreparatoryData(preparatoryDataRequest, paymentMethodId, userId)
                .E(VoidResponseConsumer { })
    }

    override fun registerUser(registrationRequest: RegistrationRequest): o<User> {
        // The registration confirmation is turned into a User; all other fields keep their defaults
        return passengerRetrofitService.registerUser(registrationRequest)
                .X {
                    // Only these six fields are copied from the registration response; anything
                    // else it carries is not passed on to callers.
                    User(
                            id = it.id,
                            email = it.email,
                            authenticationToken = it.authenticationToken,
                            firstName = it.firstName,
                            lastName = it.lastName,
                            confirmedEmail = it.confirmedEmail)

                }

                .E(ErrorHandlingConsumer {
                })
    }

    /**
     * paymentMethodId and userId are both String, so a swapped pair compiles silently; the order
     * must match the service method.
     */
    override fun deletePaymentMethod(paymentMethodId: String, userId: String): o<Response<Void>> {
        return passengerRetrofitService.deletePaymentMethod(paymentMethodId, userId)
                .E(VoidResponseConsumer { })
    }

    override fun getBookingRequest(bookingRequestId: String): o<BookedRide.BookingRequestWrapper> {
        return passengerRetrofitService.getBookingRequest(bookingRequestId)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun getFeedbackForm(): o<FeedbackFormWrapper> {
        return passengerRetrofitService.getFeedbackForm()
                .E(ErrorHandlingConsumer {

                })
    }

    override fun getProviders(redirectUri: String): o<ProvidersWrapper> {
        return passengerRetrofitService.getProviders(redirectUri)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun subscribePushNotifications(pushNotificationSubscriptionWrapper: PushNotificationSubscriptionWrapper): o<PushNotificationSubscriptionWrapper> {
        return passengerRetrofitService.subscribePushNotifications(pushNotificationSubscriptionWrapper)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun getPaymentProviderLinks(provider: String): o<PaymentProviderLinksWrapper> {
        return passengerRetrofitService.getPaymentProviderLinks(provider)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun getWallet(userId: String): o<Wallet> {
        return passengerRetrofitService.getWallet(userId)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun getBooking(bookingId: String): o<BookedRide.BookingWrapper> {
        return passengerRetrofitService.getBooking(bookingId)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun getQuariRix(): o<QuariRixWrapper> {
        return passengerRetrofitService.getQuariRix()
                .E(ErrorHandlingConsumer {

                })
    }

    /**
     * userId comes after the request here, matching the service call; a reordering on either side
     * would not be caught by types alone if another String were added.
     */
    override fun addPaymentMethod(addPaymentRequest: AddPaymentRequest, userId: String): o<PaymentMethod> {
        return passengerRetrofitService.addPaymentMethod(addPaymentRequest, userId)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun getPaymentProviderTokens(provider: String): o<PaymentProviderTokensWrapper> {
        return passengerRetrofitService.getPaymentProviderTokens(provider)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun cancelBooking(bookingId: String): o<Response<Void>> {
        return passengerRetrofitService.cancelBooking(bookingId)
                .E(VoidResponseConsumer {  })
    }

    override fun getRegion(regionId: String): o<Region> {
        return passengerRetrofitService.getRegion(regionId)
                .E(ErrorHandlingConsumer {

                })
    }

    override fun signIn(loginRequest: LoginRequest): o<User> {
        return passengerRetrofitService.signIn(loginRequest)
                .E(ErrorHandlingConsumer {

                })
    }

    /**
     * As with addPaymentMethod, the request comes first and userId second, mirroring the service
     * signature.
     */
    override fun changeActivePaymentMethod(changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest, userId: String): o<Wallet> {
        return passengerRetrofitService.changeActivePaymentMethod(changeActivePaymentMethodRequest, userId)
                .E(ErrorHandlingConsumer {

                })
    }
}
