/*
 * Contract the presenter uses to show or hide the ride card and fill its header, pickup and
 * dropoff text; header changes are unanimated by default.
 */
package io.dortatia.connect.mainScreen.features.activeRideCard.view

import io.dortatia.connect.mainScreen.features.activeRideCard.model.ActiveRideCardModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface ActiveRideCardView : MainScreenComponentHost {
    fun showCard()
    fun hideCard()
    fun setHeader(header: ActiveRideCardModel.Header?, animate: Boolean = false)
    fun setDropoffText(dropoffText: String?)
    fun setPickupText(pickupText: String?)
}
