/*
 * Adapts an Int lambda to GoogleMap's move-started callback, forwarding the reason code the map
 * reports.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import com.google.android.gms.maps.GoogleMap

internal class CameraMoveStartedListener(private val action: (Int) -> Unit) : GoogleMap.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) = action(reason)
}
