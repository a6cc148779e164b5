package io.dortatia.connect.data.ride

import app.core.resources.TripType
import io.dortatia.connect.data.price.Price
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.routes.Tariff
import java.util.Date

/**
 * Only this exact, case-sensitive value marks a request as cancelled. Any other status text counts
 * as active.
 */
const val BOOKING_REQUEST_STATUS_CANCELLED = "cancelled"

/**
 * This is true for every status except "cancelled", including an empty or unrecognised status.
 */
val BookingRequest.isActive: Boolean
    get() = status != BOOKING_REQUEST_STATUS_CANCELLED

/**
 * Contain details of the BookingRequest in a booking
 */
data class BookingRequest(
        val id: String,
        val speculative: Boolean,
        /**
         * represents the numbers of passengers for that booking
         */
        val passengerCount: Int,
        /**
         * pickup or dropoff time
         */
        val at: Date,
        /**
         * Creation time
         */
        val createdAt: Date,
        /**
         * trip type, this can be either pickup or dropoff
         */
        val by: TripType,
        /**
         * price related to the booking
         */
        val price: Price,
        /**
         * list of available tariffs for the booking
         */
        val tariffs: List<Tariff>,
        /**
         * the status of the booking request, e.g. cancelled
         */
        val status: String,
        /**
         * returns the processing time (pickup or dropoff) of the Booking Request
         */
        val processingTime: Date,
        /**
         * id related to the booking
         */
        val bookingId: String?,
        /**
         * list of accessibility options of the BookingRequest
         */
        val bookableAccessibilityOptions: List<BookableAccessibilityOption>
)
