/*
 * Startable contract for reacting to taps on the bookings button.
 */
package app.bookings.button.presenter

import app.di.presenters.Startable

interface BookingsButtonActions : Startable {
    fun onBookingsButtonTapped()
}
