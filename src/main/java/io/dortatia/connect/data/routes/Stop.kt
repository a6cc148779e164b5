/*
 * Holds one stop of a ride route: where it is, the task it serves, its estimated, scheduled and
 * optional latest times, and optional extra properties.
 */
package io.dortatia.connect.data.routes

import app.core.di.roundToNearestMinute

import io.dortatia.connect.data.Location
import io.dortatia.connect.data.ride.DrtTask

import java.util.Date

/**
 * The three Rounded properties recompute roundToNearestMinute on every read, while the raw times stay
 * unchanged.
 */
data class Stop(
    val location: Location,
    val estimatedTime: Date,
    val scheduledTime: Date,
    val latestTime: Date? = null,
    val properties: StopProperties? = null,
    val task: DrtTask
) {
    val estimatedTimeRounded: Date
        get() {
            return estimatedTime.roundToNearestMinute()
        }

    val latestTimeRounded: Date?
        get() {
            // Rounds only when latestTime is set, so a stop with no latest time reads back null
            // here.
            return latestTime?.let {
                it.roundToNearestMinute()
            }
        }

    val scheduledTimeRounded: Date
        get() {
            return scheduledTime.roundToNearestMinute()
        }
}
