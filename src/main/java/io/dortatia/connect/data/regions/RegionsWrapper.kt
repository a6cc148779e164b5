/*
 * Carries a list of Region values alongside an optional error.
 */
package io.dortatia.connect.data.regions

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/**
 * regions is a var, so callers can replace the list after construction.
 */
data class RegionsWrapper(override val error: ErrorDataModel? = null,
                          var regions: List<Region> = listOf()) : ErrorDataModelWrapper
