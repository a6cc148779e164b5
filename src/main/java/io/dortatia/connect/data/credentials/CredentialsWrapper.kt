/*
 * Pairs nullable credentials with a nullable error, which is exposed through the
 * ErrorDataModelWrapper interface.
 */
package io.dortatia.connect.data.credentials

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class CredentialsWrapper(
    override val error: ErrorDataModel?,
    val credentials: Credentials?
) : ErrorDataModelWrapper
