package io.dortatia.connect.data.autocomplete

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/**
 * suggestions defaults to empty, so an error-only response needs no list.
 */
data class SuggestionListWrapper(
    override val error: ErrorDataModel? = null,
    val suggestions: List<Suggestion> = emptyList()
) : ErrorDataModelWrapper
