package io.dortatia.connect.data.ride

/**
 * Tells that the booking status has been updated
 */
internal data class BookingStatusUpdate(
        override val event: String,
        override val on: String,
        override val data: String
) : BookingUpdate
