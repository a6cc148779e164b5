/*
 * Turns a list of Place data models into AutocompleteModel rows, one per place and in the same
 * order. The PlaceType of each place picks its title, address and icon: real places use their own
 * name and address, while current-location and map entries use string resources. hasDetails is
 * true only for a DetailedSuggestion, which lets the presenter skip a detail fetch.
 */
package app.autocomplete.mapper

import android.content.res.Resources
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.PlaceType
import io.dortatia.connect.data.autocomplete.Suggestion
import io.dortatia.connect.mainScreen.features.autocomplete.model.AutocompleteModel

class PlaceListMapper(private val resources: Resources) :
    BasePlaceListMapper<List<AutocompleteModel>> {

    override fun mapDataModelToViewModel(dataModel: List<Place>): List<AutocompleteModel> {
        return dataModel.map { place ->
            val placeType = place.type

            // These defaults stay for any field a branch leaves alone; SET_FROM_MAP, for one,
            // keeps the empty address.
            var title: String = ""
            var address: String = ""
            var iconRes = R.drawable.icon_autocomplete_default
            val hasDetails = place is DetailedSuggestion

            when (placeType) {
                PlaceType.NORMAL -> {
                    title = place.nameOf()
                    address = place.addressOf()

                    // Only the first type string decides the icon: types starting with
                    // "public_transport_stop" get the station icon, while null or empty types keep
                    // the default.
                    if (place.types?.isNotEmpty() == true) {
                        iconRes =
                            when (place.types?.first()) {
                                "public_transport_stop" -> R.drawable.icon_autocomplete_station
                                else -> R.drawable.icon_autocomplete_default
                            }
                    }
                }

                PlaceType.CURRENT_LOCATION -> {
                    title = resources.getString(R.string.current_location)
                    address = place.nameOf()
                    iconRes = R.drawable.icon_autocomplete_current_location
                }

                // Loading and no-permission rows share the current-location title and icon,
                // differing only in the explanatory address text.
                PlaceType.CURRENT_LOCATION_LOADING -> {
                    title = resources.getString(R.string.current_location)
                    address = resources.getString(R.string.checking_you_current_location)
                    iconRes = R.drawable.icon_autocomplete_current_location
                }

                PlaceType.CURRENT_LOCATION_NO_PERMISSION -> {
                    title = resources.getString(R.string.current_location)
                    address = resources.getString(R.string.we_need_your_permission)
                    iconRes = R.drawable.icon_autocomplete_current_location
                }

                PlaceType.SET_FROM_MAP -> {
                    title = resources.getString(R.string.set_location_from_map)
                    iconRes = R.drawable.icon_autocomplete_from_map
                }

                PlaceType.HISTORY -> {
                    title = place.nameOf()
                    address = place.addressOf()
                    iconRes = R.drawable.icon_autocomplete_history
                }
            }
            return@map AutocompleteModel(title, address, placeType, iconRes, hasDetails)
        }
    }

    /**
     * DetailedSuggestion reads its name from its location; null names and any other Place subtype
     * yield an empty string, and addressOf follows the same pattern.
     */
    private fun Place.nameOf() = when (this) {
        is Suggestion -> this.name.orEmpty()
        is DetailedSuggestion -> this.location.name.orEmpty()
        else -> ""
    }

    private fun Place.addressOf() = when (this) {
        is Suggestion -> this.address.orEmpty()
        is DetailedSuggestion -> this.location.address.orEmpty()
        else -> ""
    }
}
