package io.dortatia.connect.data.userAccount.login

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/**
 * Every field has a default, so a User can be built from a registration confirmation alone.
 * authenticationToken is a var, so a stored token can be kept when a response carries none.
 */
data class User(
    override val error: ErrorDataModel? = null,
    val id: String = "",
    val email: String = "",
    var authenticationToken: String? = null,
    val firstName: String = "",
    val lastName: String = "",
    val confirmedEmail: Boolean = false,
    val documentsNeedingSignature: DocumentsNeedingSignature = DocumentsNeedingSignature()
) : ErrorDataModelWrapper
