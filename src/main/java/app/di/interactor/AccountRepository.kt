/*
 * Implements AccountApi on top of PassengerApi and keeps the device state in step with each call.
 * A successful sign-in saves the returned user through UserAccountPersister and requests a push
 * token. It then fetches the wallet and emits the stored user on the login stream. Registration,
 * OAuth and web-view sign-ins also sign the pending legal documents, which re-fetches the current
 * user. An error in any sign-in chain clears the stored user. Three subjects carry the shared
 * state: login and logout events, which new subscribers do not receive from the past, and the
 * latest documents-needing-signature value, which they do.
 */
package app.di.interactor

import app.di.settings2.UserAccountPersister
import app.network.passenger.PassengerApi
import app.payments.data.PaymentsInteractor
import com.google.gson.JsonObject
import io.dortatia.connect.base.pushNotifications.registration.PushNotificationRegistrar
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.data.userAccount.forgotpassword.ForgotPasswordRequest
import io.dortatia.connect.data.userAccount.login.DocumentsNeedingSignature
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.data.userAccount.login.OauthLoginRequest
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.data.userAccount.registration.RegistrationRequest
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import retrofit2.Response

class AccountRepository(
    private val passengerApi: PassengerApi,
    private val userAccountPersisterHelper: UserAccountPersister,
    private val paymentsInteractor: PaymentsInteractor,
    private val bookingInteractor: BookingInteractor,
    private val firebaseInstanceIdHelper: PushNotificationRegistrar
) : AccountApi {

    /**
     * Fed only from attachWalletToUser, after the wallet fetch succeeds.
     */
    private val loginUpdateSubject = PublishSubject.create<User>()
    private val logoutUpdateSubject = PublishSubject.create<Unit>()
    /**
     * A BehaviorSubject, so a late subscriber still receives the most recent value; it is set only
     * in login and syncLoggedInUser.
     */
    private val documentsNeedingSignatureSubject =
        BehaviorSubject.create<DocumentsNeedingSignature>()

    override fun getDocumentsNeedingSignature(): Observable<DocumentsNeedingSignature> {
        // hide() hands out a read-only view, so callers cannot push values into the subject.
        return documentsNeedingSignatureSubject.hide()
    }

    override fun logout(): Observable<Response<Void>> {
        return passengerApi.signOut()
            .doOnNext {
                logoutLocally()
            }
    }

    override fun acceptLegalDocuments(): Observable<User> {
        // The signature response is dropped and replaced by a fresh current-user fetch, which also
        // refreshes the documents subject and the stored user.
        return passengerApi.signPassengerLegalDocument()
            .flatMap { syncLoggedInUser() }
    }

    override fun getUpdatedUser(providerName: String): Observable<User> {
        // Saves the provider's user, then goes through the wallet fetch, so subscribers receive
        // the stored copy and a login event; no push token is requested here.
        return passengerApi.getProviderData(providerName).doOnNext {
            userAccountPersisterHelper.saveLoggedInUser(it)
        }.attachWalletToUser()
    }

    override fun observeLoginUpdates(): Observable<User> {
        return loginUpdateSubject.hide()
    }

    override fun registerUser(registrationRequest: RegistrationRequest): Observable<User> {
        // Steps run in order: save, sign documents and re-sync, fetch the wallet, emit. A failure
        // at any step wipes the stored user.
        return passengerApi.registerUser(registrationRequest).persistUserAndAcceptLegalDocuments()
            .attachWalletToUser().doOnError { userAccountPersisterHelper.clearLoggedInUserInformation() }
    }

    override fun logoutLocally() {
        // The stored user is removed before the logout event, so an observer that reads the
        // persister in response already finds no user.
        userAccountPersisterHelper.clearLoggedInUserInformation()
        logoutUpdateSubject.onNext(Unit)
        paymentsInteractor.clearActivePaymentMethod()
        bookingInteractor.refresh()
        bookingInteractor.cancelSearch()
    }

    override fun requestInvitation(
        requestInvitationRequest: RequestInvitationRequest
    ): Observable<Response<Void>> {
        return passengerApi.requestInvitation(requestInvitationRequest)
    }

    override fun syncLoggedInUser(): Observable<User> {
        // Unlike the sign-in paths, this neither fetches the wallet nor emits a login event.
        return passengerApi.getCurrentUser().doOnNext {
            documentsNeedingSignatureSubject.onNext(it.documentsNeedingSignature)
            userAccountPersisterHelper.saveLoggedInUser(it)
            firebaseInstanceIdHelper.fetchToken()
        }
    }

    override fun login(loginRequest: LoginRequest): Observable<User> {
        return passengerApi.signIn(loginRequest)
            .doOnNext {
                documentsNeedingSignatureSubject.onNext(it.documentsNeedingSignature)
                userAccountPersisterHelper.saveLoggedInUser(it)
                firebaseInstanceIdHelper.fetchToken()
            }
            .attachWalletToUser()
            .doOnError { userAccountPersisterHelper.clearLoggedInUserInformation() }
    }

    override fun loginWithWebView(payload: JsonObject, providerName: String): Observable<User> {
        return passengerApi.signInWithOauthImplicit(payload, providerName)
            .persistUserAndAcceptLegalDocuments()
            .attachWalletToUser()
            .doOnError { userAccountPersisterHelper.clearLoggedInUserInformation() }
    }

    override fun observeLogout(): Observable<Unit> {
        return logoutUpdateSubject.hide()
    }

    override fun requestPasswordReset(forgotPasswordRequest: ForgotPasswordRequest): Observable<Response<Void>> {
        return passengerApi.requestPasswordReset(forgotPasswordRequest)
    }

    override fun loginWithOauth(
        providerName: String,
        code: String,
        redirectUri: String,
        invitationCode: String,
        codeVerifier: String?
    ): Observable<User> {
        // codeVerifier stays null when the flow ran without PKCE.
        val oauthLoginRequest = OauthLoginRequest(
            code, redirectUri, invitationCode,
            codeVerifier
        )
        return passengerApi.signInWithOauth(oauthLoginRequest, providerName)
            .persistUserAndAcceptLegalDocuments()
            .attachWalletToUser()
            .doOnError { userAccountPersisterHelper.clearLoggedInUserInformation() }
    }

    /**
     * The sign-in response is only saved; what flows downstream is the user returned by
     * acceptLegalDocuments, which re-fetches the current user.
     */
    private fun Observable<User>.persistUserAndAcceptLegalDocuments(): Observable<User> {
        return this.doOnNext {
            userAccountPersisterHelper.saveLoggedInUser(it)
        }
            .flatMap {
                acceptLegalDocuments()
            }
    }

    /**
     * The wallet value is ignored. The emitted user is whatever the persister now holds, not the
     * upstream item. If nothing is stored, the exception becomes an onError, which triggers the
     * callers' doOnError cleanup.
     */
    private fun Observable<User>.attachWalletToUser(): Observable<User> {
        return this
            .flatMap {
                paymentsInteractor.fetchWallet()
            }
            .map {
                return@map userAccountPersisterHelper.getLoggedInUser()?.also { user ->
                    loginUpdateSubject.onNext(user)
                } ?: throw RuntimeException(
                    "LoggedInUser should not be null when reaching this point"
                )
            }
    }
}
