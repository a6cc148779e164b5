/*
 * Adapts a plain lambda to GoogleMap's camera-idle callback, running it each time the camera
 * settles.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import com.google.android.gms.maps.GoogleMap

internal class CameraIdleListener(private val action: () -> Unit) : GoogleMap.OnCameraIdleListener {
    override fun onCameraIdle() = action()
}
