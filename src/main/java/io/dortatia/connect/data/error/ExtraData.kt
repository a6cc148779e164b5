/*
 * Carries extra error detail, whose validation errors cannot be null.
 */
package io.dortatia.connect.data.error

data class ExtraData(
    val validationErrors: ValidationErrors
)
