/*
 * Holds one ride booking as an immutable snapshot: its status string, passenger, optional driver,
 * vehicle and cancellation, price, tariffs, destinations, region and, when present, the request it
 * came from.
 */
package io.dortatia.connect.data.ride

import app.core.resources.TripType

import io.dortatia.connect.data.Location
import io.dortatia.connect.data.price.Price
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.routes.Tariff

import java.util.Date

data class Booking(
    val id: String,
    val applicationId: String?,
    val status: String,
    val passenger: Passenger,
    val code: String,
    val driver: Driver?,
    val cancellation: BookingCancellation?,
    val passengerCount: Int,
    val price: Price,
    val tariffs: List<Tariff>,
    val bookableAccessibilityOptions: List<BookableAccessibilityOption>,
    val destinations: List<Destination>,
    val vehicle: Vehicle?,
    val websocketsEventsUrl: String?,
    val region: RegionInfo,
    val bookingRequest: BookingRequestInfo?
) {
    /**
     * Region id with its timezone held as a plain string.
     */
    data class RegionInfo(
        val id: String,
        val timezone: String
    )

    /**
     * Originating request: when it was made (at), its trip type (by), and start and end locations.
     */
    data class BookingRequestInfo(
        val id: String,
        val at: Date,
        val by: TripType,
        val from: Location,
        val to: Location
    )
}
