package app.core.di

import android.content.Context
import android.content.res.Resources
import android.text.format.DateUtils
import io.dortatia.ac.de.dvg_duisburg.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Adds 30 seconds, then zeroes the seconds. For example, 10:14:29 becomes 10:14 and 10:14:30
 * becomes 10:15. Milliseconds are left unchanged.
 */
fun Date.roundToNearestMinute(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.SECOND, 30)
    calendar.set(Calendar.SECOND, 0)
    return calendar.time
}

/**
 * Uses the device's default locale and time zone.
 */
fun Date.formatAsTime(): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(this)

fun Calendar.formatAsTime(): String = time.formatAsTime()

fun Date.formatAsLocalizedYearlessDate(context: Context): String {
    return DateUtils.formatDateTime(context,
            this.time,
            DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_NUMERIC_DATE)
}

@Suppress("NOTHING_TO_INLINE")
inline fun Calendar.formatWithPattern(pattern: String): String = time.formatWithPattern(pattern)

/**
 * Formats date using a pattern. This will be **automatically localized** if device's timezone and/or
 * locale changes!
 *
 * @param pattern date format pattern
 * [android.text.format.DateFormat.getBestDateTimePattern(Locale, String)]
 *
 * @return formatted date
 */
fun Date.formatWithPattern(pattern: String): String {
    val bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern)

    return SimpleDateFormat(bestPattern, Locale.getDefault()).format(this)
}

/**
 * The fixed English locale keeps the digits ASCII. On Android, ZZZZZ gives an offset like +01:00.
 */
fun Calendar.formatWithHttpRequestPattern(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH).format(time)

/**
 * Each calendar's fields are read in its own time zone.
 */
private fun isSameDate(firstCalendar: Calendar, secondCalendar: Calendar): Boolean {
    val firstDayOfMonth = firstCalendar.get(Calendar.DAY_OF_MONTH)
    val firstMonth = firstCalendar.get(Calendar.MONTH)
    val firstYear = firstCalendar.get(Calendar.YEAR)

    return secondCalendar.get(Calendar.DAY_OF_MONTH) == firstDayOfMonth &&
            secondCalendar.get(Calendar.MONTH) == firstMonth &&
            secondCalendar.get(Calendar.YEAR) == firstYear
}

/**
 * Ignores the date, so callers pair it with isSameDate.
 */
private fun isSameMinute(firstCalendar: Calendar, secondCalendar: Calendar): Boolean {
    val firstMinute = firstCalendar.get(Calendar.MINUTE)
    val firstHour = firstCalendar.get(Calendar.HOUR_OF_DAY)

    return secondCalendar.get(Calendar.MINUTE) == firstMinute &&
            secondCalendar.get(Calendar.HOUR_OF_DAY) == firstHour
}

/**
 * Check if the provided [Calendar] is in the next N [days] including today.
 *
 * @param days Must not be negative
 * @return **True** - if [this] [Calendar] is in the next N [days] including today
 */
private fun Calendar.isWithinNextDays(days: Int): Boolean {
    // The range is inclusive: 0 checks only today and 6 checks seven days. A negative value checks
    // nothing and returns false.
    for (day in 0..days) {
        val dayOfTheWeek = Calendar.getInstance()
        // Adding to DAY_OF_MONTH rolls over month and year ends.
        dayOfTheWeek.add(Calendar.DAY_OF_MONTH, day)

        if (isSameDate(dayOfTheWeek, this)) {
            return true
        }
    }

    return false
}

fun isToday(calendar: Calendar): Boolean = calendar.isWithinNextDays(0)

private val Calendar.isWithinNextSixDays: Boolean
    get() = isWithinNextDays(6)

fun isTomorrow(calendar: Calendar): Boolean = calendar.isWithinNextDays(1) && !isToday(calendar)

/**
 * Seconds are ignored, so any time within the current clock minute counts as now.
 */
fun isNow(calendar: Calendar): Boolean {
    val now = Calendar.getInstance()
    return isSameDate(now, calendar) && isSameMinute(now, calendar)
}

/**
 * The checks run from most to least specific. Past dates never match today or the next six days,
 * so they fall through to the date format.
 */
fun Calendar.formatToDisplayableTime(resources: Resources): String {
    return if (isNow(this)) {
        resources.getString(R.string.now)
    } else if (isToday(this)) {
        formatAsTime()
    } else if (isWithinNextSixDays) {
        // String with day of week e.g. Fri, 15:34
        val dayOfWeek = formatWithPattern("E")

        "$dayOfWeek, ${formatAsTime()}"
    } else {
        // String with day of week and date e.g. 13 Apr, 15:34
        val date = formatWithPattern("dd MMM")

        "$date, ${formatAsTime()}"
    }
}

/**
 * Adds [minutes] to this calendar and returns the resulting [Date].
 *
 * @param minutes Minutes to add to calendar date.
 * @return [Date] of the calendar after [minutes] were added.
 */
fun Calendar.dateInFuture(minutes: Int): Date {
    // Mutates this calendar, so the caller's instance stays advanced.
    add(Calendar.MINUTE, minutes)

    return time
}
