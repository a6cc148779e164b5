/*
 * Maps route results to map models. Each route is handled by mapRoute, and MapMarkerFactory draws
 * every line and marker. mapRoute keeps only the overview-displayable segments and turns each into
 * a point list. It joins these lists and uses the combined points for the camera bounds and for
 * the endpoints, which get text markers in zoomedInMarkers and plain markers in zoomedOutMarkers.
 */
package app.mainscreen.mapfeature.mapper

import app.mainscreen.mapfeature.helper.MapMarkerFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.data.routes.isConnectionSegment
import io.dortatia.connect.data.routes.isDisplayableInOverview
import io.dortatia.connect.data.routes.parsedColor
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapEndpointMarkersModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRouteModel

/**
 * One map model per route, in the order of the results: a line per segment (walking and changes
 * dashed), a connection marker where two segments meet, and the origin and destination markers.
 * A route without geometry, or one the server marked with errors, becomes an error model.
 */
class RouteResultsMapper(private val routeMapItemsHelper: MapMarkerFactory) :
    BaseRouteResultsMapper<List<MapRouteModel>> {

    override fun mapDataModelToViewModel(dataModel: RouteResults): List<MapRouteModel> =
        dataModel.routes.map { mapRoute(it) }

    private fun mapRoute(route: Route): MapRouteModel {
        // Filtering happens before the emptiness check, so a route whose segments are all excluded
        // also becomes an error model.
        val segments = route.segments.filter { it.isDisplayableInOverview() }
        val segmentPoints = segments.map { routeMapItemsHelper.toRoutePoints(it) }
        val allPoints = segmentPoints.flatten()
        // Returning here also keeps first() and last() below from throwing on an empty list.
        if (route.errors.isNotEmpty() || allPoints.isEmpty()) {
            return MapRouteModel(isError = true)
        }
        // Both lists come from the same filtered segments, so zip pairs each segment with its own
        // points.
        val polylines = segments.zip(segmentPoints).map { (segment, points) ->
            routeMapItemsHelper.routePolylineOptions(segment.parsedColor(), segment.isConnectionSegment()).addAll(points)
        }
        // Takes the last point of every segment except the final one, so three segments give two
        // connection markers. A segment with no points adds none.
        val connections = segmentPoints.dropLast(1).mapNotNull { it.lastOrNull() }
            .map { routeMapItemsHelper.routeConnectionMarker(it) }
        // The origin is the first point of the first non-empty segment, and the destination is the
        // last point of the last non-empty segment.
        val origin = allPoints.first()
        val destination = allPoints.last()
        return MapRouteModel(
            polylines = polylines,
            markers = connections,
            latLngBounds = allPoints.fold(LatLngBounds.builder()) { builder, point: LatLng -> builder.include(point) }.build(),
            zoomedInMarkers = MapEndpointMarkersModel(
                originMarker = routeMapItemsHelper.originTextMarker(origin),
                destinationMarker = routeMapItemsHelper.destinationTextMarker(destination)),
            zoomedOutMarkers = MapEndpointMarkersModel(
                originMarker = routeMapItemsHelper.originMarker(origin),
                destinationMarker = routeMapItemsHelper.destinationMarker(destination)),
            shouldShowRegion = route.type == Route.RIDESHARE
        )
    }
}
