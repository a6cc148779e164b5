/*
 * Interpolates a polyline's points for ObjectAnimator: each start point moves in a straight line
 * toward the end point at the same index. The result has as many points as the start list, so the
 * end list needs at least that many.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.animation.TypeEvaluator
import android.view.animation.LinearInterpolator

import com.google.android.gms.maps.model.LatLng

internal class PathEvaluator(private val interpolator: LinearInterpolator): TypeEvaluator<List<LatLng>> {
    override fun evaluate(fraction: Float, startValue: List<LatLng>, endValue: List<LatLng>): List<LatLng> {
        val lerped = interpolator.getInterpolation(fraction)
        return startValue.mapIndexed { index, latLng ->
            LatLng(
                latLng.latitude + (endValue[index].latitude - latLng.latitude) * lerped,
                latLng.longitude + (endValue[index].longitude - latLng.longitude) * lerped
            )
        }
    }
}
