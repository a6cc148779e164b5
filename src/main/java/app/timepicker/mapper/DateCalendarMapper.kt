/*
 * Turns a Calendar into a DateModel that holds a display label and the calendar's epoch
 * milliseconds.
 */
package app.timepicker.mapper

import android.content.res.Resources
import app.core.di.formatWithPattern
import app.core.di.isToday
import app.core.di.isTomorrow
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel
import java.util.Calendar

internal class DateCalendarMapper(private val resources: Resources) : CalendarMapper<DateModel> {
    
    override fun mapDataModelToViewModel(dataModel: Calendar): DateModel {
        // Today is checked first, then tomorrow; any other day is formatted as weekday
        // abbreviation, two-digit day, short month name and four-digit year.
        val dateString = when {
            isToday(dataModel) -> resources.getString(R.string.today)
            isTomorrow(dataModel) -> resources.getString(R.string.tomorrow)
            else -> dataModel.formatWithPattern("E, dd MMM yyyy")
        }
        return DateModel(dateString, dataModel.timeInMillis)
    }
}
