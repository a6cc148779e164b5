/*
 * Contract for a time picker that keeps an edited selection apart from a committed value, along
 * with a trip direction and a shortcut. commitDate adopts the selection, restoreDate returns to
 * the committed value, and two observables stream direction changes and mapped date changes.
 */
package app.core.resources

import app.timepicker.mapper.CalendarMapper
import io.dortatia.connect.mainScreen.features.timePicker.model.TimePickerShortcutEnum
import io.reactivex.Observable
import java.util.Date

interface TimePickerState {

    val direction: TripType
    var pendingDirection: TripType
    var shortcut: TimePickerShortcutEnum

    val year: Int
    val month: Int
    val dayOfMonth: Int
    val isNowSelected: Boolean
    val hour: Int
    val minute: Int
    val isSelectable: Boolean

    fun setDate(year: Int, month: Int, dayOfMonth: Int)
    fun setTime(hour: Int, minute: Int)
    fun <V> toViewModel(mapper: CalendarMapper<V>): V
    fun observeDirection(): Observable<TripType>
    fun <V> observeMapped(mapper: CalendarMapper<V>): Observable<V>
    fun selectDate(at: Date, by: TripType)
    fun setToNow()

    fun commitDate()

    fun restoreDate()
    fun addMinutes(minutes: Int)
    fun addDay()
    fun subtractDay()
    fun reset()
}
