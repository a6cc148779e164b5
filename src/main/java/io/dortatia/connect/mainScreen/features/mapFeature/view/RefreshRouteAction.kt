/*
 * Action that reads the search pin's position from the layout's map projection and hands it to the
 * presenter's moveCamera.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal class RefreshRouteAction(private val layout: MapFeatureLayout) : () -> Unit {

    override fun invoke() {
        layout.mapFeaturePresenter.moveCamera(layout.getSearchPinLatLngFromItsMapProjection())
    }
}
