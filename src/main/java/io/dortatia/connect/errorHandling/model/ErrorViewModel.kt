/*
 * Serializable error title and description, with an error type that defaults to GENERIC when none
 * is given.
 */
package io.dortatia.connect.errorHandling.model

import java.io.Serializable

data class ErrorViewModel(
    val title: String,
    val description: String,
    val errorType: ErrorTypeEnum = ErrorTypeEnum.GENERIC
    ) : Serializable
