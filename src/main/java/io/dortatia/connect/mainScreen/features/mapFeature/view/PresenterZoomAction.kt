/*
 * Int action that passes the received value unchanged to setMarkerCount on the layout's presenter.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal class PresenterZoomAction(private val layout: MapFeatureLayout) : (Int) -> Unit {

    override fun invoke(zoom: Int) {
        layout.mapFeaturePresenter.setMarkerCount(zoom)
    }
}
