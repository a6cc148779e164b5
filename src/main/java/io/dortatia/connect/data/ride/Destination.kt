package io.dortatia.connect.data.ride

import io.dortatia.connect.data.Location

/**
 * Contain location details of the Booking
 */
data class Destination(
        val id: String,
        val relationshipToBooking: String,
        val location: Location
)
