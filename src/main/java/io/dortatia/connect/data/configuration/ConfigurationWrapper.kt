/*
 * Holds a configuration response: required connect settings, optional rideshare settings and an
 * optional error from ErrorDataModelWrapper.
 */
package io.dortatia.connect.data.configuration

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class ConfigurationWrapper(
    override val error: ErrorDataModel? = null,
    val connect: ConnectConfiguration,
    val rideshare: RideshareConfiguration? = null
) : ErrorDataModelWrapper
