/*
 * Declares the commands a planner screen accepts, in addition to those of MainScreenComponentHost:
 * showing or hiding the origin and destination fields and their progress indicators, enabling
 * their input, focusing, setting text and hints, plus the operational-hours peek and the back
 * button. Many commands come in opposing show/hide or enable/disable pairs.
 */
package io.dortatia.connect.mainScreen.features.planner.view

import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface PlannerView : MainScreenComponentHost {

    fun disableOriginInput()

    fun clearFieldFocus()

    fun focusOrigin()

    fun setDestinationText(
        text: String
    )

    fun showDestinationProgress()

    fun hideDestinationField()

    fun resetOriginSelection()

    fun showFindingDestinationAddress()

    fun showOriginField()

    /**
     * Has a counterpart, enableTextWatching; the interface itself does not require any order
     * between the two calls.
     */
    fun disableTextWatching()

    fun resetDestinationSelection()

    fun focusDestination()

    fun hideDestinationProgress()

    fun hideOperationalHoursPeek()

    fun disableDestinationInput()

    fun showDestinationField()

    fun setBackButton(
        iconRes: Int,
        contentDescriptionRes: Int
    )

    fun setOriginText(
        text: String
    )

    fun enableOriginInput()

    fun showDefaultHints()

    fun enableTextWatching()

    fun hideOriginField()

    fun enableDestinationInput()

    fun showOriginProgress()

    fun hideOriginProgress()

    fun showFindingOriginAddress()

    fun showOperationalHoursPeek()
}
