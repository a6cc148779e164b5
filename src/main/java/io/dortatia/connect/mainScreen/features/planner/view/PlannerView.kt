package io.dortatia.connect.mainScreen.features.planner.view

import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

/**
 * Planner screen view operations, on top of everything the MainScreenComponentHost contract
 * already requires.
 */
interface PlannerView : MainScreenComponentHost {

    fun showProgress()

    fun hideLoadingIndicator()

    fun showConnectionError()

    /**
     * Despite its name, errorResource is the message text as a String, not a resource id.
     */
    fun showErrorMessage(
        errorResource: String
    )

    fun showLoadingError()

    fun hideBottomSheet()

    fun showRoutes()

    fun hideRoutes()

    fun showNoRoutesFound()

    fun showEmptyState()

    fun hideRouteDetails()

    fun showSearchProgress()

    fun refreshRoutes()

    fun clearMap()

    fun centerMap()

    fun scrollToTop()

    fun showStopsCount(
        departureStopsCount: Int,
        arrivalStopsCount: Int
    )

    fun showTariff(
        priceText: String
    )

    fun enableBookButton()

    fun disableBookButton()

    fun finishScreen()

    fun showAddressPicker()

    fun showDatePicker()

    fun dismissDatePicker()

    fun showTimePicker()

    fun showPaymentMethods()

    fun openTicketPurchase()
}
