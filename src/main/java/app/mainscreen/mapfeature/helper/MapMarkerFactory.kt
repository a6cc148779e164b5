/*
 * Builds Google Maps marker and polyline options for a ride. It turns a segment into route points
 * and makes plain and text markers for origin, destination, pickup and dropoff, plus connection
 * dots and styled route lines. Resource markers are anchored at bottom center with z-index 3. The
 * pickup and dropoff text markers use 5 instead, so they draw above the rest. Connection dots come
 * from a vector drawable rendered to an 8 dp bitmap and anchored at the center. Route lines sit at
 * z-index 1, or 2 when dashed, which keeps them below the markers.
 */
package app.mainscreen.mapfeature.helper

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.PolyUtil
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.toLatLng

class MapMarkerFactory(private val resources: Resources) {

    /**
     * The vector drawable is rasterized onto an 8 by 8 dp ARGB bitmap. At a density of 3.0 that is
     * 24 by 24 px.
     */
    private fun createRouteConnectionIcon(): BitmapDescriptor {
        val vectorDrawable = ResourcesCompat.getDrawable(resources, R.drawable.map_marker_route_connection, null)
        val canvas = Canvas()
        val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics
        ).toInt()
        val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics
        ).toInt()
        // If the drawable fails to load it stays null, and the icon becomes the blank, transparent
        // bitmap.
        vectorDrawable?.setBounds(0, 0, height, width)
        val bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888)
        // Attaching the bitmap makes the draw below render into it.
        canvas.setBitmap(bitmap)
        vectorDrawable?.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * An anchor of (0.5, 1) puts the icon's bottom center on latLng. Callers that pass no zIndex
     * get 3.
     */
    private fun createMarkerOptions(latLng: LatLng, resId: Int, zIndex: Float = 3f): MarkerOptions {
        return MarkerOptions()
                .position(latLng)
                .icon(
                    BitmapDescriptorFactory.fromResource(resId)
                )
                .zIndex(zIndex)
                .anchor(0.5f, 1f)
    }

    fun toRoutePoints(section: Segment?): List<LatLng> {
        // A null segment or a null polyline yields an empty list, and no fallback to the stops is
        // used.
        if (section == null) return emptyList()
        val polyline = section.polyline ?: return emptyList()
        // An empty polyline falls back to the locations of the segment's stops
        return if (polyline.isEmpty()) {
            section.stops.map { it.location.toLatLng() }
        } else {
            // Decodes the encoded polyline string into its points, in order.
            PolyUtil.decode(polyline)
        }
    }

    fun destinationMarker(latLng: LatLng): MarkerOptions {
        return createMarkerOptions(
                latLng,
                R.drawable.marker_destination
        )
    }

    fun destinationTextMarker(latLng: LatLng): MarkerOptions {
        return createMarkerOptions(
                latLng,
                R.drawable.marker_destination_text
        )
    }

    fun dropoffMarker(latLng: LatLng): MarkerOptions {
        return createMarkerOptions(
                latLng,
                R.drawable.marker_dropoff
        )
    }

    fun dropoffTextMarker(latLng: LatLng): MarkerOptions {
        // z-index 5 lifts this text marker above the markers at the default z-index of 3.
        return createMarkerOptions(
                latLng,
                R.drawable.marker_dropoff_text,
                5f
        )
    }

    fun originMarker(latLng: LatLng): MarkerOptions {
        return createMarkerOptions(
                latLng,
                R.drawable.marker_origin
        )
    }

    fun originTextMarker(latLng: LatLng): MarkerOptions {
        return createMarkerOptions(
                latLng,
                R.drawable.marker_origin_text
        )
    }

    fun pickupMarker(latLng: LatLng): MarkerOptions {
        return createMarkerOptions(
                latLng,
                R.drawable.marker_pickup
        )
    }

    fun pickupTextMarker(latLng: LatLng): MarkerOptions {
        return createMarkerOptions(
                latLng,
                R.drawable.marker_pickup_text,
                5f
        )
    }

    fun routeConnectionMarker(latLng: LatLng): MarkerOptions {
        // This marker is centered on the point instead of bottom-anchored, and a new bitmap is
        // rendered on every call.
        return MarkerOptions()
                .position(latLng)
                .icon(
                        createRouteConnectionIcon()
                )
                .zIndex(3f)
                .anchor(0.5f, 0.5f)
    }

    fun routePolylineOptions(color: Int, isDashed: Boolean): PolylineOptions {
        // Line width of 3 dp, which is 6 px at a density of 2.0.
        val outlineWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3f,
                resources.displayMetrics
        )
        // Gap of 1 dp between the dots of a dashed line.
        val spaceBetweenDots = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                resources.displayMetrics
        )

        return PolylineOptions()
                .color(color)
                .width(outlineWidth)
                .zIndex(1f)
                .startCap(RoundCap()).endCap(RoundCap())
                .jointType(JointType.ROUND)
                .apply {
                    if (isDashed) {
                        pattern(listOf<PatternItem>(Dot(), Gap(spaceBetweenDots)))
                                .zIndex(2f)
                    }
                }
    }
}
