package io.dortatia.connect.data.userAccount.registration

/**
 * The registered user as the registration returns it; the fields match those of User.
 */
data class UserRegistrationConfirmation(
    val id: String = "",
    val email: String = "",
    val authenticationToken: String? = null,
    val firstName: String = "",
    val lastName: String = "",
    val confirmedEmail: Boolean = false
)
