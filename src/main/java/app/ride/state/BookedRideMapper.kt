/*
 * Turns a booked ride into the map's booking model by splitting its segments at the first
 * rideshare segment into the part before it and the part from it onward. The whole list and both
 * parts go through mapRoute, which builds polylines, bounds and endpoint markers from each
 * segment's route points. Destinations and the vehicle path are handed to DestinationsMapper with
 * the same brand colour, so all drawn parts share it.
 */
package app.ride.state

import android.graphics.Color
import app.mainscreen.mapfeature.helper.MapMarkerFactory
import com.google.android.gms.maps.model.LatLngBounds
import io.dortatia.connect.data.ride.BaseBookedRideMapper
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.getCurrentBookingStatus
import io.dortatia.connect.data.ride.getPickupStop
import io.dortatia.connect.data.routes.RIDESHARE_SEGMENT
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.getRideshareSegment
import io.dortatia.connect.data.routes.isConnectionSegment
import io.dortatia.connect.data.routes.parsedColor
import io.dortatia.connect.data.toLatLng
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapBookingModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapEndpointMarkersModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRouteModel

/**
 * Maps a booked ride for the ride map: the whole requested route, the way to the pickup, the ride
 * from the pickup to the drop-off, the remaining destinations and the vehicle's path. The colour
 * is the rideshare segment's.
 */
class BookedRideMapper(
    private val routeMapItemsHelper: MapMarkerFactory,
    private val mapDestinationsMapper: DestinationsMapper
) : BaseBookedRideMapper<MapBookingModel> {

    override fun mapDataModelToViewModel(bookedRide: BookedRide): MapBookingModel {
        val segments = bookedRide.rideSegments
        // Falls back to black when there is no rideshare segment or its parsed colour is null.
        val brandColor = segments.getRideshareSegment()?.parsedColor() ?: Color.BLACK
        // Gives -1 when no segment is a rideshare, which the two splits below check.
        val rideshareIndex = segments.indexOfFirst { it.type == RIDESHARE_SEGMENT }
        // Example: for [walk, rideshare, walk] the index is 1, so toPickup is [walk] and
        // fromPickup is [rideshare, walk]. With no rideshare segment, every segment counts as the
        // way to the pickup and the drop-off part is empty, so its route model comes out null.
        val toPickup = if (rideshareIndex < 0) segments else segments.subList(0, rideshareIndex)
        val fromPickup = if (rideshareIndex < 0) emptyList() else segments.subList(rideshareIndex, segments.size)
        // A null destination list is treated as empty, which leaves destinationsRouteModel null.
        val destinations = bookedRide.destinations.orEmpty()
        val vehicleLatLng = bookedRide.vehicle?.location?.toLatLng()
        // pickupCommittedTime is 0 when there is no pickup stop or it has no scheduled time.
        return MapBookingModel(
            currentStatus = bookedRide.getCurrentBookingStatus(),
            requestedRideRouteModel = mapRoute(segments),
            pickupRouteModel = mapRoute(toPickup),
            dropoffRouteModel = mapRoute(fromPickup),
            destinationsRouteModel = destinations.takeIf { it.isNotEmpty() }?.let { mapDestinationsMapper.mapToRouteModel(it, brandColor) },
            mapVehiclePathModel = vehicleLatLng?.let {
                // Drawn only when the vehicle has a location; the first destination's position may
                // be null here.
                mapDestinationsMapper.mapVehiclePath(destinations.firstOrNull()?.location?.toLatLng(), it, brandColor)
            },
            brandColor = brandColor,
            pickupCommittedTime = bookedRide.getPickupStop()?.scheduledTime?.time ?: 0L
        )
    }

    /**
     * Null for no geometry. The ends are marked as origin and destination when zoomed out, with
     * the labelled markers when zoomed in.
     */
    private fun mapRoute(segments: List<Segment>): MapRouteModel? {
        // Points are kept per segment so the zip below can colour each polyline by its own
        // segment.
        val segmentPoints = segments.map { routeMapItemsHelper.toRoutePoints(it) }
        val allPoints = segmentPoints.flatten()
        // Returning early keeps first(), last() and the bounds builder from running with no
        // points.
        if (allPoints.isEmpty()) return null
        val origin = allPoints.first()
        val destination = allPoints.last()
        // One polyline is built per segment, including segments whose point list is empty.
        return MapRouteModel(
            polylines = segments.zip(segmentPoints).map { (segment, points) ->
                routeMapItemsHelper.routePolylineOptions(segment.parsedColor(), segment.isConnectionSegment()).addAll(points)
            },
            latLngBounds = allPoints.fold(LatLngBounds.builder()) { builder, point -> builder.include(point) }.build(),
            zoomedInMarkers = MapEndpointMarkersModel(
                originMarker = routeMapItemsHelper.originTextMarker(origin),
                destinationMarker = routeMapItemsHelper.destinationTextMarker(destination)),
            zoomedOutMarkers = MapEndpointMarkersModel(
                originMarker = routeMapItemsHelper.originMarker(origin),
                destinationMarker = routeMapItemsHelper.destinationMarker(destination))
        )
    }
}
