/*
 * Pairs a required Link with an optional error, overriding ErrorDataModelWrapper's error property.
 */
package io.dortatia.connect.data.links

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class LinkWrapper(override val error: ErrorDataModel? = null, val link: Link) :
    ErrorDataModelWrapper
