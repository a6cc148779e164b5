package io.dortatia.connect.data.userAccount.registration

/**
 * Registration form data, filled field by field; a field left null is left out of the JSON.
 */
data class UserRegistration(
    var invitationCode: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var password: String? = null
)
