/*
 * Clock backed by Calendar.getInstance(); every property read creates a fresh calendar.
 */
package app.core.resources

import java.util.Calendar

class SystemClock : Clock {
    override val calendar
        get() = Calendar.getInstance()
    override val timeMillis
        get() = calendar.timeInMillis
}
