/*
 * Lists what the ride screen must offer its presenter: switching between pickup, dropoff and
 * requested states, showing ride data and ETAs, launching intents, handling touch routing and
 * snapping.
 */
package io.dortatia.connect.mainScreen.features.ride.view

import android.content.Intent
import android.view.MotionEvent

import io.dortatia.connect.mainScreen.features.ride.model.RideModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface RideView : MainScreenComponentHost {
    fun showPickupState()
    fun showDropoffState()
    fun showRide(ride: RideModel)
    fun startIntent(intent: Intent)
    fun dispatchExitButtonTouch(event: MotionEvent)
    fun shouldInterceptTouch(event: MotionEvent): Boolean
    fun getAnchoredSnap(): Int
    fun resetSnapping()
    fun setPickupEta(eta: String)
    fun setDropoffEta(eta: String)
    fun showRequestedRideState()
    fun hideCancellation()
}
