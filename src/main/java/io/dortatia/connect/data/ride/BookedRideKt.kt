/*
 * Derives ride state from a BookedRide. Pickup and dropoff stops come from the rideshare segment
 * of its route. The current BookingStatus combines the booking's own status with the pickup stop's
 * task status. Activity, openness and passenger cancellation defer to the wrapped booking or
 * request, and they give false for any other subtype.
 */
package io.dortatia.connect.data.ride

import io.dortatia.connect.data.ride.BookedRide.BookingRequestWrapper
import io.dortatia.connect.data.ride.BookedRide.BookingWrapper
import io.dortatia.connect.data.routes.Stop
import io.dortatia.connect.data.routes.getRideshareSegment
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus

/**
 * first() throws on an empty stop list. A missing rideshare segment or a null stop list gives null
 * instead.
 */
fun BookedRide.getPickupStop(): Stop? =
    rideSegments.getRideshareSegment()?.stops?.first()

/**
 * last() likewise throws on an empty stop list.
 */
fun BookedRide.getDropoffStop(): Stop? =
    rideSegments.getRideshareSegment()?.stops?.last()

fun BookedRide.getCurrentBookingStatus() =
    when (this) {
        is BookingWrapper ->
            when (booking.status) {
                "reserved" -> BookingStatus.REQUESTED
                "open" ->
                    getPickupStop()?.task?.status.let {
                        // A missing pickup stop or task gives a null status here, which is not
                        // "open". For example, booking status "open" with pickup task "open" gives
                        // WAITING_FOR_PICKUP, while any other or absent task status gives
                        // GOING_TO_DROPOFF.
                        if (it == "open") {
                            BookingStatus.WAITING_FOR_PICKUP
                        } else {
                            BookingStatus.GOING_TO_DROPOFF
                        }
                    }
                else -> BookingStatus.FINISHED
            }
        is BookingRequestWrapper -> BookingStatus.REQUESTED
        else -> BookingStatus.FINISHED
    }

fun BookedRide.isActive() = when (this) {
    is BookingWrapper -> booking.isActive()
    is BookingRequestWrapper -> bookingRequest.isActive
    else -> false
}

fun BookedRide.isOpen() = when (this) {
    is BookingWrapper -> booking.isOpen()
    else -> false
}

/**
 * A missing cancellation, actor or role compares unequal to PASSENGER, so the result is false.
 */
fun BookedRide.isCancelledByPassenger() = when (this) {
    is BookingWrapper -> booking.cancellation?.by?.role == BookingCancellation.By.Role.PASSENGER
    else -> false
}
