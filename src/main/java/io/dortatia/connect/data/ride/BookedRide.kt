/*
 * Models a ride in one of three states: a confirmed booking with its route segments and payment, a
 * pending booking request with its segments and payment, or a finished ride that carries no data.
 * The computed properties give callers one uniform view across the states by switching on the
 * subtype. FinishedRide answers each one with null, an empty list or the status "closed", so
 * callers can read any property without checking the subtype first.
 */
package io.dortatia.connect.data.ride

import app.core.resources.TripType
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.dortatia.connect.data.price.Price
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.data.routes.firstLocation
import io.dortatia.connect.data.routes.lastLocation
import java.util.Date

/**
 * The else branches below catch FinishedRide. Where a branch matches only BookingWrapper, its else
 * also catches the request wrapper.
 */
sealed class BookedRide {
    /**
     * Request details are reached through booking.bookingRequest, which may be null. The getters
     * that read them can therefore return null even for this subtype.
     */
    data class BookingWrapper(
        override val error: ErrorDataModel? = null,
        val booking: Booking,
        val segments: List<Segment>,
        val payment: Payment?
    ) : BookedRide(), ErrorDataModelWrapper

    /**
     * Request details come straight from bookingRequest, which is non-null here.
     */
    data class BookingRequestWrapper(
        override val error: ErrorDataModel? = null,
        val bookingRequest: BookingRequest,
        val segments: List<Segment>,
        val payment: Payment?
    ) : BookedRide(), ErrorDataModelWrapper

    object FinishedRide : BookedRide()

    /**
     * This is the requested ride time. It is null for FinishedRide or for a booking whose request
     * is missing.
     */
    val at: Date?
        get() = when (this) {
            is BookingWrapper -> booking.bookingRequest?.at
            is BookingRequestWrapper -> bookingRequest.at
            else -> null
        }

    // Prefers the route's first location and falls back to the requested origin
    val from: Location?
        get() = when (this) {
            is BookingWrapper -> {
                // The chain reaches the fallback when there are no segments or when the first
                // segment has no first location.
                segments.firstOrNull()?.firstLocation()
                    ?: booking.bookingRequest?.from
            }
            is BookingRequestWrapper -> {
                // A request has no fallback to its requested origin. With no segments it yields
                // null.
                segments.firstOrNull()?.firstLocation()
            }
            else -> null
        }

    // Prefers the route's last location and falls back to the requested destination
    val to: Location?
        get() = when (this) {
            is BookingWrapper -> {
                // For example, with an empty segment list this returns booking.bookingRequest?.to.
                segments.lastOrNull()?.lastLocation()
                    ?: booking.bookingRequest?.to
            }
            is BookingRequestWrapper -> {
                // As with from, a request with no segments yields null.
                segments.lastOrNull()?.lastLocation()
            }
            else -> null
        }

    /**
     * Only a confirmed booking exposes a vehicle. Requests and finished rides yield null.
     */
    val vehicle: Vehicle?
        get() = when (this) {
            is BookingWrapper -> booking.vehicle
            else -> null
        }

    /**
     * The trip type follows the same request lookup as at, so it is null when a booking lacks its
     * request.
     */
    val by: TripType?
        get() = when (this) {
            is BookingWrapper -> booking.bookingRequest?.by
            is BookingRequestWrapper -> bookingRequest.by
            else -> null
        }

    /**
     * This falls back to an empty list rather than null, so callers can iterate it directly.
     */
    val bookableAccessibilityOptions: List<BookableAccessibilityOption>
        get() = when (this) {
            is BookingWrapper -> booking.bookableAccessibilityOptions
            is BookingRequestWrapper -> bookingRequest.bookableAccessibilityOptions
            else -> emptyList()
        }

    /**
     * Only a confirmed booking carries destinations. Requests and finished rides yield null.
     */
    val destinations: List<Destination>?
        get() = when(this) {
            is BookingWrapper -> booking.destinations
            else -> null
        }

    /**
     * The extensions in BookedRideKt read the route through this property to find the rideshare
     * segment.
     */
    val rideSegments: List<Segment>
        get() = when (this) {
            is BookingWrapper -> segments
            is BookingRequestWrapper -> segments
            else -> emptyList()
        }

    /**
     * The "closed" value is a plain string. getCurrentBookingStatus maps a finished ride by its
     * subtype rather than by this value.
     */
    val rideStatus: String
        get() = when (this) {
            is BookingWrapper -> booking.status
            is BookingRequestWrapper -> bookingRequest.status
            else -> "closed"
        }

    val rideTariffs: List<Tariff>?
        get() = when (this) {
            is BookingWrapper -> booking.tariffs
            is BookingRequestWrapper -> bookingRequest.tariffs
            else -> null
        }

    /**
     * Payment may be null in either wrapper as well as for a finished ride.
     */
    val ridePayment: Payment?
        get() = when (this) {
            is BookingWrapper -> payment
            is BookingRequestWrapper -> payment
            else -> null
        }

    /**
     * This stays nullable rather than defaulting to zero, so an unknown count is distinct from an
     * empty ride.
     */
    val ridePassengerCount: Int?
        get() = when (this) {
            is BookingWrapper -> booking.passengerCount
            is BookingRequestWrapper -> bookingRequest.passengerCount
            else -> null
        }

    val ridePrice: Price?
        get() = when (this) {
            is BookingWrapper -> booking.price
            is BookingRequestWrapper -> bookingRequest.price
            else -> null
        }
}
