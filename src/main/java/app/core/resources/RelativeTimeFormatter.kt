/*
 * Picks one of three sentences for a date by comparing it with the clock and fills the sentence
 * from the given string set. It returns the sentence together with the text it inserted.
 */
package app.core.resources

import android.content.res.Resources
import app.core.di.TimeUtils
import app.core.di.dateInFuture
import app.core.di.formatAsTime
import java.util.Date

class RelativeTimeFormatter(
    private val resources: Resources,
    private val clock: Clock
) : TimeStringFormatter {
    override fun format(date: Date, stringSet: TimeStringFormatter.StringSet): TimeStringFormatter.Result {
        // The limits are dateInFuture(1) and dateInFuture(20) on the clock's calendar. Any date
        // before the first limit, past dates included, takes the soon branch with an empty
        // placeholder. Dates up to the second limit get a minute count, and later dates get a
        // formatted time.
        val minuteInFuture = clock.calendar.dateInFuture(1)
        val twentyMinuteLimit = clock.calendar.dateInFuture(20)

        return when {
            date < minuteInFuture -> {
                val string = resources.getString(stringSet.soonString)
                TimeStringFormatter.Result(string, "")
            }

            date <= twentyMinuteLimit -> {
                // The count is taken from clock.timeMillis, which is read separately from the
                // calendar used for the limits.
                val minutesString = TimeUtils.minutesBetween(clock.timeMillis, date.time).toString()
                val string = resources.getString(stringSet.relativeTimeString, minutesString)
                TimeStringFormatter.Result(string, minutesString)
            }

            else -> {
                val atTimeString = date.formatAsTime()
                val string = resources.getString(stringSet.absoluteTimeString, atTimeString)
                TimeStringFormatter.Result(string, atTimeString)
            }
        }
    }
}
