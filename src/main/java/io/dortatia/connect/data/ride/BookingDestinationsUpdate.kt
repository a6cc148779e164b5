/*
 * Booking update event whose payload is the new destination list.
 */
package io.dortatia.connect.data.ride

data class BookingDestinationsUpdate(
    override val event: String,
    override val on: String,
    override val data: List<Destination>
) : BookingUpdate
