package io.dortatia.connect.data.userAccount.forgotpassword

/**
 * The email address a password reset is requested for.
 */
data class ForgotPasswordBody(
    val email: String
)
