/*
 * Interpolates one LatLng in a straight line for ObjectAnimator, with latitude and longitude each
 * moving by the interpolated fraction.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.animation.TypeEvaluator
import android.view.animation.LinearInterpolator

import com.google.android.gms.maps.model.LatLng

internal class PositionEvaluator(private val interpolator: LinearInterpolator): TypeEvaluator<LatLng> {
    override fun evaluate(fraction: Float, startValue: LatLng, endValue: LatLng): LatLng {
        val lerped = interpolator.getInterpolation(fraction)
        // For example, halfway between (0, 0) and (2, 4) this gives (1, 2).
        return LatLng(
            startValue.latitude + (endValue.latitude - startValue.latitude) * lerped,
            startValue.longitude + (endValue.longitude - startValue.longitude) * lerped
        )
    }
}
