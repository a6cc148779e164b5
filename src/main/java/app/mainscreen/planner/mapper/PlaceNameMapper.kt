/*
 * Turns a Place into field text. A Suggestion gives its name and a DetailedSuggestion gives its
 * location's name. Null names, a null place and any other Place type give an empty string.
 */
package app.mainscreen.planner.mapper

import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.Suggestion

class PlaceNameMapper: BasePlaceMapper<String> {

    override fun mapDataModelToViewModel(place: Place?): String = when (place) {
        is Suggestion -> place.name.orEmpty()
        is DetailedSuggestion -> place.location.name.orEmpty()
        else -> ""
    }

}
