/*
 * Reports whether something is deprecated, with an optional notice and an optional error exposed
 * via ErrorDataModelWrapper.
 */
package io.dortatia.connect.data.deprecation

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class Deprecation(
    override val error: ErrorDataModel?,
    val deprecated: Boolean,
    val notice: DeprecationNotice?
) : ErrorDataModelWrapper
