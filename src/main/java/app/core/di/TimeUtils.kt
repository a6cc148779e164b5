/*
 * Measures time spans and compares calendar days for epoch-millisecond timestamps. The functions
 * keep no state. The day checks use Calendar in the default time zone, cut times to midnight where
 * needed and compare era, year and day of year. formatDuration turns a span into text from string
 * resources, choosing days, hours with minutes, or minutes.
 */
package app.core.di

import android.content.res.Resources

import io.dortatia.ac.de.dvg_duisburg.R

import java.util.Calendar
import java.util.concurrent.TimeUnit

class TimeUtils {

    companion object {

        /**
         * Returns 0 when either bound is null. Otherwise the difference is truncated to whole
         * seconds and narrowed to Int, so 1_999 ms gives 1 and an end before the start gives a
         * negative count.
         */
        fun secondsBetween(startInclusive: Long?, endInclusive: Long?): Int {
            return TimeUnit.MILLISECONDS
                    .toSeconds(elapsedMillis(startInclusive, endInclusive)).toInt()
        }

        fun minutesBetween(startInclusive: Long?, endInclusive: Long?): Int {
            return elapsedMillis(startInclusive, endInclusive).toMinutes()
        }

        private fun elapsedMillis(startInclusive: Long?, endInclusive: Long?): Long {
            return if (startInclusive != null && endInclusive != null) endInclusive - startInclusive
            else 0
        }

        /**
         * @return true if two timestamps are in adjacent days (rely on using hours, minutes and
         * seconds), regardless of the exact times of the days
         */
        fun isConsecutiveDay(millisA: Long, millisB: Long): Boolean {
            // Both calendars are cut to midnight so the time of day cannot affect the result.
            val calendar1 = Calendar.getInstance()
            calendar1.timeInMillis = millisA
            calendar1[Calendar.HOUR_OF_DAY] = 0
            calendar1[Calendar.MINUTE] = 0
            calendar1[Calendar.SECOND] = 0
            calendar1[Calendar.MILLISECOND] = 0

            val calendar2 = Calendar.getInstance()
            calendar2.timeInMillis = millisB
            calendar2[Calendar.HOUR_OF_DAY] = 0
            calendar2[Calendar.MINUTE] = 0
            calendar2[Calendar.SECOND] = 0
            calendar2[Calendar.MILLISECOND] = 0

            // Calendar rolls the month and year when the day is added, so A on a year's last day
            // matches B on day 1 of the next year. B on or before A's day gives false.
            calendar1.add(Calendar.DATE, 1)
            return calendar1.isSameDay(calendar2)
        }

        /**
         * @return true if two timestamps represent dates in the same day of year
         */
        fun isSameDay(millisA: Long, millisB: Long): Boolean {
            val calendar1 = Calendar.getInstance()
            calendar1.timeInMillis = millisA

            val calendar2 = Calendar.getInstance()
            calendar2.timeInMillis = millisB

            return calendar1.isSameDay(calendar2)
        }

        private fun Calendar.isSameDay(calendar: Calendar): Boolean {
            // Era is compared too, so equal year numbers in different eras do not count as the
            // same day.
            return this[Calendar.ERA] == calendar[Calendar.ERA] && this[Calendar.YEAR] == calendar[Calendar.YEAR] && this[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]
        }

        /**
         * @return true if the day of [millisB] is no more than 6 days after the day of [millisA]
         */
        fun isWithinWeek(millisA: Long, millisB: Long): Boolean {
            val calendar1 = Calendar.getInstance()
            calendar1.timeInMillis = millisA
            calendar1[Calendar.HOUR_OF_DAY] = 0
            calendar1[Calendar.MINUTE] = 0
            calendar1[Calendar.SECOND] = 0
            calendar1[Calendar.MILLISECOND] = 0

            val calendar2 = Calendar.getInstance()
            calendar2.timeInMillis = millisB
            calendar2[Calendar.HOUR_OF_DAY] = 0
            calendar2[Calendar.MINUTE] = 0
            calendar2[Calendar.SECOND] = 0
            calendar2[Calendar.MILLISECOND] = 0

            // The signed difference between the midnights is tested, so a B before A also passes.
            // A on Monday with B on the next Sunday differ by 6 days and pass; the following
            // Monday differs by 7 and fails.
            return calendar2.timeInMillis - calendar1.timeInMillis <= TimeUnit.DAYS.toMillis(6)
        }

        /**
         * @return formatted duration of [timeInMilli]
         */
        fun formatDuration(resources: Resources, timeInMilli: Long?): String {

            return if (timeInMilli == null) {
                ""
            } else {
                // break down how many days, hours, minutes we have from the original timeInMilli
                val days = TimeUnit.MILLISECONDS.toDays(timeInMilli)
                // Hours and minutes are remainders within the next larger unit, so 5_400_000 ms
                // gives 0 days, 1 hour and 30 minutes.
                val hours = TimeUnit.MILLISECONDS.toHours(timeInMilli) % 24
                val minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilli) % 60

                // When there is a full day, only the day count is shown: 90_061_000 ms (1 day, 1
                // hour, 1 minute) yields only the day string.
                val displayDuration: String = if (days > 0) {
                    if (days.toInt() == 1) {
                        resources.getString(R.string.day, days)
                    } else {
                        resources.getString(R.string.days, days)
                    }
                } else if (hours > 0) {
                    // If more than one hour then only use the minute as remainder

                    var durationFormatted = if (hours.toInt() == 1) {
                        resources.getString(R.string.hour, hours)
                    } else {
                        resources.getString(R.string.hours, hours)
                    }

                    // Zero minutes are left out, so exactly 7_200_000 ms shows only the hours
                    // string.
                    if(minutes > 0){
                        durationFormatted += " ${resources.getString(R.string.min, minutes.toString())}"
                    }
                    durationFormatted
                } else if (minutes < 1L) {
                    "${resources.getString(R.string.less_than_min)}"
                } else {
                    "${resources.getString(R.string.min, minutes.toString())}"
                }
                return displayDuration
            }
        }

        /**
         * Whole minutes are truncated and then narrowed to Int, so 119_999 ms gives 1.
         */
        fun Long.toMinutes(): Int {
            return TimeUnit.MILLISECONDS
                    .toMinutes(this).toInt()
        }
    }

}
