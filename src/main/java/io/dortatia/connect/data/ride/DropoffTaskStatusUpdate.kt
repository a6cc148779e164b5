/*
 * A BookingUpdate implementation whose data payload is a plain String.
 */
package io.dortatia.connect.data.ride

data class DropoffTaskStatusUpdate(
    override val event: String,
    override val on: String,
    override val data: String
): BookingUpdate
