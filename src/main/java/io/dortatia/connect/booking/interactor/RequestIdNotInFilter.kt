/*
 * True for a request ID that no ride in the given list carries; pruneDismissedRides removes such
 * IDs.
 */
package io.dortatia.connect.booking.interactor

import io.dortatia.connect.data.ride.quariRix.UpcomingRide

internal class RequestIdNotInFilter(
    private val quariRix: List<UpcomingRide>
) : (String) -> Boolean {
    override fun invoke(requestId: String) =
        quariRix.none { it.bookingRequestId == requestId }
}
