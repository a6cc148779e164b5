package io.dortatia.connect.data.autocomplete

import io.dortatia.connect.data.Location

/**
 * A place with its location: a fetched suggestion, a geocoded place or a history entry. Every
 * field has a default, so an entry can be built from its type or its location alone.
 */
data class DetailedSuggestion(
    override val id: String = "",
    override val provider: String = "",
    val location: Location = Location(),
    override val types: List<String>? = null,
    override var type: PlaceType = PlaceType.NORMAL
) : Place()
