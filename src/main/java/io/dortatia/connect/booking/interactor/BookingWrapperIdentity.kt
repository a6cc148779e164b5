/*
 * Returns its argument unchanged, letting getBookedRide type its stream as BookedRide.
 */
package io.dortatia.connect.booking.interactor

import io.dortatia.connect.data.ride.BookedRide.BookingWrapper
import io.reactivex.functions.Function

internal object BookingWrapperIdentity : Function<BookingWrapper, BookingWrapper> {
    override fun apply(bookingWrapper: BookingWrapper) = bookingWrapper
}
