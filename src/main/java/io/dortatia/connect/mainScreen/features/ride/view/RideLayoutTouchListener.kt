/*
 * Sends every touch on a ride view to the ride presenter and stops parent views from intercepting
 * the gesture.
 */
package io.dortatia.connect.mainScreen.features.ride.view

import android.view.MotionEvent
import android.view.View

internal class RideLayoutTouchListener(private val layout: RideLayout) : View.OnTouchListener {
    override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        layout.ridePresenter.onTouchEvent(motionEvent)
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true
    }
}
