/*
 * Contract for turning a date into a sentence. StringSet groups three string resource ids, and the
 * companion provides the pickup and dropoff sets.
 */
package app.core.resources

import io.dortatia.ac.de.dvg_duisburg.R
import java.util.Date

interface TimeStringFormatter {
    /**
     * timePlaceholder is the text inserted into the sentence, or empty when nothing was inserted.
     */
    data class Result(val string: String, val timePlaceholder: String)

    data class StringSet(
        val soonString: Int,
        val relativeTimeString: Int,
        val absoluteTimeString: Int
    )

    companion object {
        private val pickup = StringSet(
            R.string.pickup_now,
            R.string.pickup_in_min,
            R.string.pickup_at_exactly
        )
        private val dropoff = StringSet(
            R.string.dropoff_now,
            R.string.dropoff_in_min,
            R.string.dropoff_at_exactly
        )

        val pickupStrings
            get() = pickup

        val dropoffStrings
            get() = dropoff
    }

    fun format(date: Date, stringSet: StringSet): Result
}
