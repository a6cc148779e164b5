package io.dortatia.connect.data.userAccount.login

/**
 * Request body of the native sign-in; the credentials are nested under the user property.
 */
data class LoginRequest(
    val user: UserLogin
)
