/*
 * Carries an optional error plus detailed place suggestions; places defaults to an empty list and,
 * as a var, can be reassigned.
 */
package io.dortatia.connect.data.geocode

import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class ReverseGeoCodeResponse(
    override val error: ErrorDataModel? = null,
    var places: List<DetailedSuggestion> = emptyList()
) :
    ErrorDataModelWrapper
