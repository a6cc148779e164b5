package app.mainscreen.mapfeature.mapper

import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.toLatLng
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel

/**
 * Only a detailed suggestion carries coordinates; any other place, or none, gives null.
 */
class MapLocationPlaceMapper : BasePlaceMapper<MapLocationModel?> {

    override fun mapDataModelToViewModel(place: Place?): MapLocationModel? =
        (place as? DetailedSuggestion)?.let { MapLocationModel(it.location.toLatLng(), PLACE_ZOOM_LEVEL) }

    private companion object {
        // Street level
        const val PLACE_ZOOM_LEVEL = 16f
    }
}
