/*
 * Turns route results into one comparison entry per route, in route order and keeping duplicates.
 * Each route's type and subtype become a TransportMode, which is paired with an icon and a title
 * resource.
 */
package app.evderel.mapping

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode

class EvdeRelModelMapper : BaseRouteResultsMapper<List<EvdeRelModel>> {
    override fun mapDataModelToViewModel(dataModel: RouteResults): List<EvdeRelModel> {
        val models = mutableListOf<EvdeRelModel>()
        val transportModeList = dataModel.routes.map { TransportMode(it.type, it.subtype) }.toList()

        transportModeList.forEach {
            // Each branch compares the mode by equals with a listed type/subtype pair, and the
            // first match wins. Any other mode gets the generic icon and the "other" title, for
            // example a shared_vehicle with a null subtype, or an unknown type.
            val (icon, title) = when (it) {
                TransportMode("rideshare", null) -> R.drawable.icon_rideshare to R.string.rideshare
                TransportMode("public_transport", null) -> R.drawable.icon_public_transport to R.string.public_transport
                TransportMode("shared_vehicle", "car") -> R.drawable.icon_car_sharing to R.string.car_sharing
                TransportMode("shared_vehicle", "bike") -> R.drawable.icon_bike_sharing to R.string.bike_sharing
                TransportMode("shared_vehicle", "scooter") -> R.drawable.icon_scooter_sharing to R.string.scooter_sharing
                TransportMode("ridehailing", null) -> R.drawable.icon_ride_hailing to R.string.ride_hailing
                else -> R.drawable.icon_generic_transport to R.string.other
            }
            models.add(EvdeRelModel(icon, title, it))
        }
        return models
    }
}
