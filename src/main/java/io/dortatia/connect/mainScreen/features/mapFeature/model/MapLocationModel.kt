/*
 * Value object that pairs a map coordinate with a zoom level.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.model

import com.google.android.gms.maps.model.LatLng

data class MapLocationModel(
        val latLng: LatLng,
        val zoomLevel: Float)
