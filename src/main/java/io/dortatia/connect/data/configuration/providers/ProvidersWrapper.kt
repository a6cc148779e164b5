/*
 * Holds the provider list (empty by default), whether registration needs an invitation code, and
 * an optional error.
 */
package io.dortatia.connect.data.configuration.providers

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class ProvidersWrapper(
    override val error: ErrorDataModel? = null,
    val providers: List<Provider> = listOf(),
    val registrationRequiresInvitationCode: Boolean = false
) : ErrorDataModelWrapper
