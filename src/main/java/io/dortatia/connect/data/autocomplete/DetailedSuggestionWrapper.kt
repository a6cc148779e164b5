package io.dortatia.connect.data.autocomplete

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/**
 * The details of one suggestion; place defaults to an empty place for an error-only response.
 */
data class DetailedSuggestionWrapper(
    override val error: ErrorDataModel? = null,
    val place: DetailedSuggestion = DetailedSuggestion()
) : ErrorDataModelWrapper
