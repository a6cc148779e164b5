/*
 * Source of the current time, as a Calendar and in epoch milliseconds.
 */
package app.core.resources

import java.util.Calendar

interface Clock {
    val calendar: Calendar
    val timeMillis: Long
}
