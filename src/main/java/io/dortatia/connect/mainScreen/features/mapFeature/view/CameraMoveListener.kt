/*
 * Adapts a plain lambda to GoogleMap's camera-move callback, which can fire repeatedly while the
 * camera moves.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import com.google.android.gms.maps.GoogleMap

internal class CameraMoveListener(private val action: () -> Unit) : GoogleMap.OnCameraMoveListener {
    override fun onCameraMove() = action()
}
