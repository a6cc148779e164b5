package io.dortatia.connect.data.userAccount.forgotpassword

import com.google.gson.annotations.SerializedName

/**
 * Request body of the password reset; the email is nested under the user property.
 */
data class ForgotPasswordRequest(
    @SerializedName("user")
    val forgotPasswordBody: ForgotPasswordBody
)
