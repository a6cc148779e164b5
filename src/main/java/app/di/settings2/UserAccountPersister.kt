/*
 * Declares storage for the logged-in user, accessors for fields derived from that user, and a flag
 * recording whether login was skipped.
 */
package app.di.settings2

import io.dortatia.connect.data.userAccount.login.User

interface UserAccountPersister {

  fun getLoggedInUser(): User?
  fun saveLoggedInUser(user: User)

  fun isLoggedIn(): Boolean
  fun getFirstName(): String
  fun getAuthenticationToken(): String
  fun getEmail(): String
  fun clearLoggedInUserInformation()

  fun hasSkippedLogin(): Boolean
  fun setSkippedLogin(hasSkipped: Boolean)
  fun getUserId(): String
}
