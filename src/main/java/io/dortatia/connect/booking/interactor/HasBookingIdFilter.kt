/*
 * True once a booking request carries a booking ID; ends the polling set up by
 * scheduleBookingRequestPoll.
 */
package io.dortatia.connect.booking.interactor

import io.dortatia.connect.data.ride.BookedRide.BookingRequestWrapper
import io.reactivex.functions.Predicate

internal object HasBookingIdFilter : Predicate<BookingRequestWrapper> {
    override fun test(bookingRequestWrapper: BookingRequestWrapper) =
        bookingRequestWrapper.bookingRequest.bookingId != null
}
