/*
 * True once a booking is no longer reserved; fetchReservedBooking stops polling at that booking
 * and handles it.
 */
package io.dortatia.connect.booking.interactor

import io.dortatia.connect.data.ride.BookedRide.BookingWrapper
import io.dortatia.connect.data.ride.isReserved
import io.reactivex.functions.Predicate

internal object NotReservedBookingFilter : Predicate<BookingWrapper> {
    override fun test(bookingWrapper: BookingWrapper) = !bookingWrapper.booking.isReserved()
}
