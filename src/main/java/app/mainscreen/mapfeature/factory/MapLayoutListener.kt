/*
 * Called with the map feature layout once it is ready.
 */
package app.mainscreen.mapfeature.factory

import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureLayout

interface MapLayoutListener {

    fun onLayoutReady(layout: MapFeatureLayout)
}
