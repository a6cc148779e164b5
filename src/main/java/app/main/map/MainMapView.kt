/*
 * Startable contract through which callers control the main map's content, camera and bottom
 * inset.
 */
package app.main.map

import app.di.presenters.Startable
import com.google.android.gms.maps.model.LatLng

interface MainMapView : Startable {
    fun showMapOverview()
    fun clearMap()
    fun moveCamera(position: LatLng?)
    fun setBottomOffset(bottomOffset: Float)
    fun setMarkerCount(markerCount: Int)
    fun refreshMap()
}
