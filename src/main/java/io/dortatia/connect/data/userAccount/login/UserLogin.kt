package io.dortatia.connect.data.userAccount.login

/**
 * The credentials of a native login.
 */
data class UserLogin(
    val email: String,
    val password: String
)
