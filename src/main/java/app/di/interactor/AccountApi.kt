/*
 * Declares the account operations: sign-up, password, OAuth and web-view login, logout, legal
 * document signing and user refresh. Each network operation returns an RxJava Observable, and two
 * streams report logins and logouts as they happen.
 */
package app.di.interactor

import com.google.gson.JsonObject
import io.dortatia.connect.data.userAccount.forgotpassword.ForgotPasswordRequest
import io.dortatia.connect.data.userAccount.login.DocumentsNeedingSignature
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.data.userAccount.registration.RegistrationRequest
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest
import io.reactivex.Observable
import retrofit2.Response

interface AccountApi {

  fun getDocumentsNeedingSignature(): Observable<DocumentsNeedingSignature>

  /**
   * Emits each user who completes a sign-in; it does not replay earlier logins to new subscribers.
   */
  fun observeLoginUpdates(): Observable<User>
  fun observeLogout(): Observable<Unit>

  fun requestInvitation(requestInvitationRequest: RequestInvitationRequest): Observable<Response<Void>>

  fun requestPasswordReset(forgotPasswordRequest: ForgotPasswordRequest): Observable<Response<Void>>

  fun registerUser(registrationRequest: RegistrationRequest): Observable<User>
  fun login(loginRequest: LoginRequest): Observable<User>
  fun loginWithOauth(
    providerName: String,
    code: String,
    redirectUri: String,
    invitationCode: String,
    codeVerifier: String?
  ): Observable<User>

  fun loginWithWebView(payload: JsonObject, providerName: String): Observable<User>
  fun logout(): Observable<Response<Void>>
  /**
   * Clears the session on the device only, with no server call and nothing returned to wait on.
   */
  fun logoutLocally()
  fun syncLoggedInUser(): Observable<User>
  fun acceptLegalDocuments(): Observable<User>
  fun getUpdatedUser(providerName: String): Observable<User>
}
