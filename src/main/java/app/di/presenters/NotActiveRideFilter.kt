/*
 * Keeps a booked ride in an RxJava filter only when isActive returns false.
 */
package app.di.presenters

import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.isActive
import io.reactivex.functions.Predicate

internal object NotActiveRideFilter : Predicate<BookedRide> {
    override fun test(it: BookedRide) = !it.isActive()
}
