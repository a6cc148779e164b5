/*
 * Declares the map screen's view contract on top of MainScreenComponentHost: drawing and removing
 * markers, polylines and a vehicle path, moving or padding the camera, toggling loading, error,
 * panel and ride-button states, showing the user's location and taking raw touch events.
 * Implementations receive MarkerOptions and PolylineOptions descriptions rather than placed map
 * objects, and several marker methods accept null, so implementations must tolerate a missing
 * marker.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.view.MotionEvent
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapVehiclePathModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface MapFeatureView : MainScreenComponentHost {

    /**
     * An empty named companion that lets extension functions be declared on MapFeatureView itself.
     */
    companion object Holder

    fun showMarkers(markers: List<MarkerOptions>)
    fun hideMarkers(markers: List<MarkerOptions>)
    fun showEndpointMarker(marker: MarkerOptions?)
    fun hideEndpointMarker(marker: MarkerOptions?)

    fun showVehiclePathModel(vehiclePathModel: MapVehiclePathModel)
    /**
     * Unlike showVehiclePathModel, this lets the caller choose between an animated and an
     * immediate redraw.
     */
    fun updateVehiclePath(vehiclePathModel: MapVehiclePathModel, animate: Boolean)
    fun clearVehiclePath()

    fun addMarker(marker: MarkerOptions?)
    fun zoomToBounds(latLngBounds: LatLngBounds)
    fun clearRoute()
    /**
     * Callers that omit duration get 200.
     */
    fun animateMapVerticalPadding(topPadding: Int, bottomPadding: Int, duration: Long = 200)
    fun resetCamera()
    fun zoomToRoute()
    fun addPolyline(polylineOptions: PolylineOptions)
    fun showRegion()
    fun addPolylines(polylineOptionsList: List<PolylineOptions>)
    fun addMarkers(markerOptionList: List<MarkerOptions>)

    fun showRouteOverlays(
        polylines: List<PolylineOptions>,
        markers: List<MarkerOptions>
    )

    fun showMapLoading()
    fun hideMapLoading()

    fun showRouteError()
    fun hideRouteLoader()
    fun hideError()
    fun hideMapLoadingAnimated()
    fun removeMarker(marker: MarkerOptions?)
    fun showMarkersPanel()
    fun hideMarkersPanel()
    fun showPolylines(polylines: List<PolylineOptions>)
    fun showLocation(locationModel: MapLocationModel)
    fun hideLocation()
    fun showRideButton()
    fun hideRideButton()
    fun showVehiclePath()

    fun setMyLocationButtonBottomMargin(margin: Int)
    fun setMyLocationButtonTopMargin(margin: Int)
    fun setMyLocationButtonTopMarginBasedOnRideScreenScroll(initialMarginPx: Int)
    fun showMyLocation()
    fun hideMyLocationButton()

    fun onMapTouch(event: MotionEvent)
}
