/*
 * Turns a list of regions into one map model of outline polylines, all 2 dp wide. Each region's
 * colour is chosen once and applied to every ring of its area. A region with no area adds no
 * polylines.
 */
package app.mainscreen.mapfeature.mapper

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRegionsModel

/**
 * Outlines every region: each ring of the region's GeoJSON MultiPolygon (points as [lng, lat])
 * becomes one polyline in the region's brand colour, or the app's primary colour without one.
 */
class RegionsMapper(private val application: Application, private val resources: Resources) :
    BaseRegionsMapper<MapRegionsModel> {

    override fun mapDataModelToViewModel(dataModel: List<Region>): MapRegionsModel {
        // Converts 2 dp to pixels for the screen density, for example 6 px at density 3.0. It is
        // computed once and shared by all polylines.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
        val polylines = dataModel.flatMap { region ->
            val color = if (region.brandColor.isBlank()) {
                ContextCompat.getColor(application, R.color.primary)
            } else {
                // Non-blank text that is not a colour parseColor accepts throws
                // IllegalArgumentException, which ends the whole mapping call.
                Color.parseColor(region.brandColor)
            }
            // flatten removes the polygon level. Two polygons that each have an outer ring and one
            // hole give four polylines.
            region.area?.coordinates.orEmpty().flatten().map { ring ->
                PolylineOptions()
                    .addAll(ring.map { point -> LatLng(point[1], point[0]) })
                    .color(color)
                    .width(width)
            }
        }
        return MapRegionsModel(polylines)
    }
}
