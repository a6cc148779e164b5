/*
 * A BookingUpdate implementation whose data payload is a Date rather than text.
 */
package io.dortatia.connect.data.ride

import java.util.Date

data class DropoffTaskETAUpdate(
    override val event: String,
    override val on: String,
    override val data: Date
): BookingUpdate
