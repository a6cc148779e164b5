/*
 * Declares the hook through which a BookingsButtonLayout receives its injected dependencies.
 */
package app.bookings.button.di

import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonLayout

interface BookingsButtonLayoutInjector {
    fun inject(bookingsButtonLayout: BookingsButtonLayout)
}
