/*
 * Action that reads the current camera zoom from the layout's map and passes it to the presenter's
 * setBottomOffset.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal class ZoomReportAction(private val layout: MapFeatureLayout) : () -> Unit {

    override fun invoke() {
        // Null when the layout has no map yet, in which case the safe calls skip the presenter
        // call instead of throwing.
        val zoomLevel = layout.map?.cameraPosition?.zoom
        if (zoomLevel != null) {
            layout.mapFeaturePresenter.setBottomOffset(zoomLevel)
        }
    }
}
