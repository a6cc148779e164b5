/*
 * Contract for the upcoming-rides screen, extending MainScreenComponentHost, so a caller can
 * toggle loading and push rides to display.
 */
package io.dortatia.connect.mainScreen.features.quariRix.view

import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface QuariRixView : MainScreenComponentHost {

    fun showLoading()

    fun hideLoading()

    /**
     * @param rides Scheduled rides to be shown.
     */
    fun showRides(rides: List<UpcomingRideModel>)
}
