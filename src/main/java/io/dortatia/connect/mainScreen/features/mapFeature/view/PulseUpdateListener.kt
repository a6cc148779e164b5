/*
 * Animates a pulsing marker: on each animation frame it rescales the shared source bitmap by the
 * animated value and sets the result as the marker's icon. The marker grows and shrinks as the
 * value changes.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.animation.ValueAnimator
import android.graphics.Bitmap

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker

internal class PulseUpdateListener(private val bitmap: Bitmap,
                                   private val marker: Marker) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The cast requires a float animator, such as the ValueAnimator.ofFloat used in
        // createPulseAnimator.
        val scaleFactor = animation?.animatedValue as Float
        val nextWidth = (bitmap.width * scaleFactor).toInt()
        val nextHeight = (bitmap.height * scaleFactor).toInt()
        // The extra pixel keeps both sides at least 1, because createScaledBitmap throws for a
        // zero size. For example, a 46 px bitmap at scale 0 becomes 1 px, and at 0.5 it becomes 24
        // px.
        val nextBitmap = Bitmap.createScaledBitmap(bitmap, nextWidth + 1, nextHeight + 1, false)
        // Untagged markers keep their icon. hideMarkers tags every marker it pulses.
        if (marker.tag != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(nextBitmap))
        }
    }

}
