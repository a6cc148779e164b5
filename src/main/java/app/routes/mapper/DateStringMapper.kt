/*
 * Maps a Calendar to a String via the shared HTTP request pattern extension.
 */
package app.routes.mapper

import app.core.di.formatWithHttpRequestPattern
import app.timepicker.mapper.CalendarMapper
import java.util.Calendar

class DateStringMapper : CalendarMapper<String> {

  override fun mapDataModelToViewModel(dataModel: Calendar) = dataModel.formatWithHttpRequestPattern()
}
