/*
 * Describes an error whose text fields default to empty strings; the UserFriendly part must always
 * be supplied.
 */
package io.dortatia.connect.data.error

data class ErrorDataModel(
    val code: String = "",
    val message: String = "",
    val details: String = "",
    val userFriendly: UserFriendly,
    val extraData: ExtraData? = null
)
