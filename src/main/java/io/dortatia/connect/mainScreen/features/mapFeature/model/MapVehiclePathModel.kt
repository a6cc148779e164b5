/*
 * Pairs a vehicle's position with the polyline of its path; as a data class it compares by both
 * values.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions

data class MapVehiclePathModel(
    val vehiclePosition: LatLng,
    val vehiclePathPolyline: PolylineOptions
)
