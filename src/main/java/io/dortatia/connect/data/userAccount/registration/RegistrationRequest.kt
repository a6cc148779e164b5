package io.dortatia.connect.data.userAccount.registration

/**
 * Request body of the registration; the form data is nested under the user property.
 */
data class RegistrationRequest(
    val user: UserRegistration
)
