/*
 * Same shape as the dropoff ETA update: a BookingUpdate carrying a Date.
 */
package io.dortatia.connect.data.ride

import java.util.Date

data class PickupTaskETAUpdate(
    override val event: String,
    override val on: String,
    override val data: Date
): BookingUpdate
