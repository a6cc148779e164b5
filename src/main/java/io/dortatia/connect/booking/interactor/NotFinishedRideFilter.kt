/*
 * Drops FinishedRide markers from observeBookedRide; every other BookedRide passes through.
 */
package io.dortatia.connect.booking.interactor

import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.BookedRide.FinishedRide
import io.reactivex.functions.Predicate

internal object NotFinishedRideFilter : Predicate<BookedRide> {
    override fun test(bookedRide: BookedRide) = bookedRide !is FinishedRide
}
