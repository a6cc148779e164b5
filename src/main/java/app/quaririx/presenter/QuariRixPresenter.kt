/*
 * Actions the quariRix view asks its presenter to perform.
 */
package app.quaririx.presenter

import app.di.presenters.Startable

interface QuariRixPresenter: Startable {
    fun dismissRide(rideId: Int)
    fun openMainScreen()
    fun bookRide(passengerCount: Int)
    fun cancelRide(rideId: Int)
}
