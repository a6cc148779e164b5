/*
 * Bundles what the map needs to draw one route: polylines, markers, optional camera bounds and
 * zoom-dependent endpoint marker sets, plus region and error flags.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.model

import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

/**
 * A plain class rather than a data class, so instances compare equal only by reference; the
 * all-default constructor yields an empty, error-free route.
 */
class MapRouteModel(
    val polylines: List<PolylineOptions> = emptyList(),
    val markers: List<MarkerOptions> = emptyList(),
    val latLngBounds: LatLngBounds? = null,
    val zoomedInMarkers: MapEndpointMarkersModel? = null,
    val zoomedOutMarkers: MapEndpointMarkersModel? = null,
    val shouldShowRegion: Boolean = false,
    val isError: Boolean = false
)
