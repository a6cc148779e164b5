/*
 * Same shape as the dropoff status update: a BookingUpdate carrying a String.
 */
package io.dortatia.connect.data.ride

data class PickupTaskStatusUpdate(
    override val event: String,
    override val on: String,
    override val data: String
): BookingUpdate
