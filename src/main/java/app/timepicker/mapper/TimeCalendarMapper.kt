/*
 * Extracts the minute and the 24-hour clock hour from a Calendar into a TimeModel.
 */
package app.timepicker.mapper

import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel
import java.util.Calendar

internal class TimeCalendarMapper : CalendarMapper<TimeModel> {
    
    override fun mapDataModelToViewModel(dataModel: Calendar): TimeModel {
        val minute = dataModel[Calendar.MINUTE]
        val hour = dataModel[Calendar.HOUR_OF_DAY]
        // Minute is passed before hour.
        return TimeModel(minute, hour)
    }
}
