/*
 * Retrofit declaration of the passenger endpoints, which NetworkModule turns into an
 * implementation whose base URL is the current server plus "/passenger/". Each relative path here
 * is added under that prefix, and every one starts with a v0 or v1 segment; a leading "/" would
 * drop the prefix. Through the RxJava2 call adapter, an Observable of a body type emits the parsed
 * body on a 2xx status and signals HttpException otherwise. An Observable<Response<Void>> emits
 * the Response for any status and fails only on I/O errors. Bodies are written and read with the
 * injected Gson converter.
 */
package app.network.passenger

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
import io.dortatia.connect.data.userAccount.registration.UserRegistrationConfirmation
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.PATCH
import retrofit2.http.POST

interface PassengerRetrofitService {

    @GET("v0/id/users/me")
    fun getCurrentUser(): Observable<User>

    @PATCH("v1/bookings/{booking_id}/cancellation")
    fun cancelBooking(@Path(value = "booking_id") bookingId: String): Observable<Response<Void>>

    @GET("v1/upcoming_rides")
    fun getQuariRix(): Observable<QuariRixWrapper>

    /**
     * The response type is UserRegistrationConfirmation, whereas signIn and the OAuth calls return
     * User directly.
     */
    @POST("v0/id/users")
    fun registerUser(@Body registrationRequest: RegistrationRequest): Observable<UserRegistrationConfirmation>

    @POST("v0/users/password")
    fun requestPasswordReset(@Body request: ForgotPasswordRequest): Observable<Response<Void>>

    @GET("v0/users/{user_id}/wallet")
    fun getWallet(@Path(value = "user_id") userId: String): Observable<Wallet>

    @POST("v0/documents/passenger_legal/signature")
    fun signPassengerLegalDocument(): Observable<Response<Void>>

    /**
     * Path values bind by name, so the parameter order (payment method first) need not match the
     * placeholder order; the trailing slash is part of the requested path.
     */
    @DELETE("v0/users/{user_id}/wallet/payment_methods/{payment_method_id}/")
    fun deletePaymentMethod(@Path(value = "payment_method_id") paymentMethodId: String,
                            @Path(value = "user_id") userId: String
    ): Observable<Response<Void>>

    @POST("v0/id/users/sign_in")
    fun signIn(@Body loginRequest: LoginRequest): Observable<User>

    @DELETE("v0/id/users/sign_out")
    fun signOut(): Observable<Response<Void>>

    @GET("v0/feedback_forms/rideshare_rides")
    fun getFeedbackForm(): Observable<FeedbackFormWrapper>

    /**
     * When covering is null, Retrofit leaves the query parameter out of the URL.
     */
    @GET("v0/regions")
    fun getRegions(@Query(value = "covering") covering: String?): Observable<RegionsWrapper>

    /**
     * Declared as Any, so the Gson converter writes whatever object is passed.
     */
    @POST("v1/booking_requests")
    fun createBookingRequest(@Body bookingRequest: Any): Observable<BookedRide.BookingRequestWrapper>


    /**
     * A null regionId makes the call fail with IllegalArgumentException, because Retrofit does not
     * accept null path values.
     */
    @GET("v0/regions/{region_id}")
    fun getRegion(@Path(value = "region_id") regionId: String?): Observable<Region>

    @POST("v0/feedback/rideshare_rides")
    fun sendFeedback(@Body sendFeedbackRequest: SendFeedbackRequest): Observable<Response<Void>>


    /**
     * Path values are URL-encoded by default, so an id containing "/" becomes %2F instead of
     * adding a path segment.
     */
    @GET("v1/booking_requests/{booking_request_id}/")
    fun getBookingRequest(@Path("booking_request_id") bookingRequestId: String): Observable<BookedRide.BookingRequestWrapper>

    /**
     * Both path values bind by name, so the second argument fills payment_method_id and the third
     * fills user_id.
     */
    @retrofit2.http.PUT("v0/users/{user_id}/wallet/payment_methods/{payment_method_id}/preparatory_data")
    fun sendPreparatoryData(@Body preparatoryDataRequest: PreparatoryDataRequest,
                            @Path("payment_method_id") paymentMethodId: String,
                            @Path(value = "user_id") userId: String): Observable<Response<Void>>

    @POST("v0/id/providers/{provider_name}/oauth_sign_in")
    fun signInWithOauth(@Body oauthLoginRequest: OauthLoginRequest,
                    @Path("provider_name") providerName: String): Observable<User>

    /**
     * A JsonElement body is written by Gson as the JSON tree it holds, with no mapping through a
     * data class.
     */
    @POST("v0/id/providers/{provider_name}/oauth_implicit_sign_in")
    fun signInWithOauthImplicit(@Body json: com.google.gson.JsonElement,
                                @Path("provider_name") providerName: String): Observable<User>

    /**
     * The redirect is non-null, so the redirect_uri query is always present, and Retrofit encodes
     * it.
     */
    @GET("v0/id/providers")
    fun getProviders(@Query("redirect_uri") redirect: String): Observable<ProvidersWrapper>

    @GET("v0/id/providers/{provider_name}/credentials")
    fun getProviderCredentials(@Path("provider_name") providerName: String): Observable<CredentialsWrapper>


    @GET("v0/id/users/me/providers/{provider_name}/data_update")
    fun getProviderData(@Path("provider_name") providerName: String): Observable<User>

    @POST("v0/users/{user_id}/wallet/payment_methods")
    fun addPaymentMethod(@Body addPaymentRequest: AddPaymentRequest,
                         @Path(value = "user_id") userId: String
    ): Observable<PaymentMethod>

    /**
     * PATCH on the wallet itself, while addPaymentMethod POSTs to its payment_methods collection.
     */
    @PATCH("v0/users/{user_id}/wallet")
    fun changeActivePaymentMethod(
        @Body changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest,
        @Path(value = "user_id") userId: String
    ): Observable<Wallet>

    @GET("v0/payment_providers/{provider_name}/web_links")
    fun getPaymentProviderLinks(@Path(value = "provider_name") providerName: String
    ): Observable<PaymentProviderLinksWrapper>

    @GET("v0/payment_providers/{provider_name}/tokens")
    fun getPaymentProviderTokens(@Path(value = "provider_name") providerName: String
    ): Observable<PaymentProviderTokensWrapper>

    @POST("v0/invitations")
    fun requestInvitation(
        @Body requestInvitationRequest: RequestInvitationRequest
    ): Observable<Response<Void>>

    /**
     * Same empty-body PATCH as cancelBooking, but on a booking request.
     */
    @PATCH("v1/booking_requests/{booking_request_id}/cancellation")
    fun cancelBookingRequest(@Path(value = "booking_request_id") bookingRequestId: String
    ): Observable<Response<Void>>

    @retrofit2.http.PUT("v0/push_notification_subscription")
    fun subscribePushNotifications(
        @Body request: PushNotificationSubscriptionWrapper
    ): Observable<PushNotificationSubscriptionWrapper>

    /**
     * A v1 path like cancelBooking; it returns a BookingWrapper, not the BookingRequestWrapper of
     * the booking_requests endpoints.
     */
    @GET("v1/bookings/{booking_id}/")
    fun getBooking(@Path(value = "booking_id") bookingId: String): Observable<BookedRide.BookingWrapper>
}
