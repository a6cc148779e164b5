package io.dortatia.connect.data.userAccount.login

/**
 * Request body of the OAuth sign-in; a null codeVerifier is left out of the JSON.
 */
data class OauthLoginRequest(
    val code: String,
    val redirectUri: String,
    val invitationCode: String,
    val codeVerifier: String?
)
