package io.dortatia.connect.mainScreen.features.bookingsButton.view

import io.dortatia.connect.mainScreen.features.bookingsButton.model.BookingsButtonModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

/**
 * Contract the bookings presenter drives: reveal the button once, then update its text and content
 * description as the data changes.
 */
interface BookingsButtonView : MainScreenComponentHost {
    /** Shows bookings button */
    override fun show()
    /**
     * Sets the button text, animating the change, and its content description
     * @param bookingsButtonModel Button model with text and content description
     */
    fun setButtonTextAnimating(bookingsButtonModel: BookingsButtonModel)
}
