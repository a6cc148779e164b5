/*
 * One stop of a ride: its address and an estimated time.
 */
package io.dortatia.connect.data.ride.quariRix

import java.util.Date

data class UpcomingRideLocation(val address: String,
                                val estimatedTime: Date)
