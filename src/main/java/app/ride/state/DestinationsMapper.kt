package app.ride.state

import app.mainscreen.mapfeature.helper.MapMarkerFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.dortatia.connect.data.ride.Destination
import io.dortatia.connect.data.toLatLng
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRouteModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapVehiclePathModel

/**
 * Maps the booking's remaining destinations, in the vehicle's order, for the ride map.
 */
class DestinationsMapper(private val routeMapItemsHelper: MapMarkerFactory) {

    /**
     * Null when there are no destinations.
     */
    fun mapToBounds(destinations: List<Destination>): LatLngBounds? =
        destinations.takeIf { it.isNotEmpty() }
            ?.fold(LatLngBounds.builder()) { builder, destination -> builder.include(destination.location.toLatLng()) }
            ?.build()

    /**
     * One line through all destinations and a marker on each; the first marker is the next stop.
     */
    fun mapToRouteModel(destinations: List<Destination>, color: Int): MapRouteModel {
        val points = destinations.map { it.location.toLatLng() }
        val markers = destinations.map {
            when (it.relationshipToBooking) {
                "pickup" -> routeMapItemsHelper.pickupMarker(it.location.toLatLng())
                "dropoff" -> routeMapItemsHelper.dropoffMarker(it.location.toLatLng())
                else -> routeMapItemsHelper.routeConnectionMarker(it.location.toLatLng())
            }
        }
        return MapRouteModel(
            polylines = listOf(routeMapItemsHelper.routePolylineOptions(color, false).addAll(points)),
            markers = markers,
            latLngBounds = mapToBounds(destinations)
        )
    }

    /**
     * A dashed line from the next destination, when known, to the vehicle.
     */
    fun mapVehiclePath(destinationLatLng: LatLng?, vehicleLatLng: LatLng, color: Int): MapVehiclePathModel =
        MapVehiclePathModel(
            vehicleLatLng,
            routeMapItemsHelper.routePolylineOptions(color, true).addAll(listOfNotNull(destinationLatLng, vehicleLatLng))
        )
}
