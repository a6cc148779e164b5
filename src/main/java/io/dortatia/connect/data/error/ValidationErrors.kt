/*
 * Holds a nullable email entry for the validation errors inside ExtraData.
 */
package io.dortatia.connect.data.error

data class ValidationErrors(
    val email: String?
)
