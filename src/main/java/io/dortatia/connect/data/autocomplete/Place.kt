package io.dortatia.connect.data.autocomplete

/**
 * A row of the autocomplete list: a server suggestion ([Suggestion]) or a place with a location
 * ([DetailedSuggestion]). The members are abstract, so only the subclasses hold JSON fields.
 */
abstract class Place {
    abstract var type: PlaceType
    abstract val id: String
    abstract val provider: String
    abstract val types: List<String>?
}
