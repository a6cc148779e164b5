/*
 * Contract for attaching a RideLayout to whatever implements it.
 */
package app.ride.di

import io.dortatia.connect.mainScreen.features.ride.view.RideLayout

interface RideLayoutBinder {

    fun bindLayout(rideLayout: RideLayout)
}
