@file:JvmName("StopKt")

package io.dortatia.connect.data.routes

import app.core.di.TimeUtils

/**
 * Computes the disruption of a stop from its scheduled and estimated time.
 *
 * @see Stop.scheduledTime
 * @see Stop.estimatedTime
 */
fun Stop.calculateDisruption(): Int {
    // Both times are passed as epoch milliseconds, scheduled first and estimated second.
    return TimeUtils.minutesBetween(scheduledTime.time, estimatedTime.time)
}
