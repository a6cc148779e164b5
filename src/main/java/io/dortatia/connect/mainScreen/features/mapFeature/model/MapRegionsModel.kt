/*
 * Wraps a list of polyline options to be drawn on a map.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.model

import com.google.android.gms.maps.model.PolylineOptions

class MapRegionsModel(
        val polylines: List<PolylineOptions>)
