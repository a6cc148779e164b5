/*
 * Holds the single email value that is sent with an invitation request.
 */
package io.dortatia.connect.data.userAccount.requestInvitation

data class RequestInvitationRequest(
    val email: String
)
