/*
 * Specialises the data-to-view-model mapper to take a Calendar as input.
 */
package app.timepicker.mapper

import io.dortatia.connect.base.mapper.DataToViewModelMapper
import java.util.Calendar

interface CalendarMapper<V> : DataToViewModelMapper<Calendar, V>
