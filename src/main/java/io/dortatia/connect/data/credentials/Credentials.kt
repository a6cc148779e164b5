/*
 * Holds a nullable access token, which CredentialsWrapper pairs with an optional error.
 */
package io.dortatia.connect.data.credentials

data class Credentials(
    val accessToken: String?
)
