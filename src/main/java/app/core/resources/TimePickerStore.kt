/*
 * Keeps two calendars: selectedDate, which every edit changes, and committedDate, which commitDate
 * snapshots and restoreDate copies back. dateValid records whether the selection still means
 * "now". Every edit clears it through notifyDateChanged, and commitDate copies it into
 * isNowSelected, which makes toViewModel show the live clock. Direction follows the same
 * pending-then-commit order. Both subjects are PublishSubjects, so a subscriber only sees events
 * emitted after it subscribes.
 */
package app.core.resources

import app.core.di.isNow
import app.core.di.isToday
import app.core.resources.TripType.DEPARTURE
import app.timepicker.mapper.CalendarMapper
import io.dortatia.connect.mainScreen.features.timePicker.model.TimePickerShortcutEnum
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date

@Suppress("TooManyFunctions")
class TimePickerStore(
    private val clock: Clock
) : TimePickerState {
    override var pendingDirection: TripType = TripType.DEPARTURE
    override var direction = DEPARTURE
    override var shortcut: TimePickerShortcutEnum =
        TimePickerShortcutEnum.NONE

    /**
     * Emits the mutable selectedDate instance itself, not a copy.
     */
    private val dateSubject: PublishSubject<Calendar> = PublishSubject.create()
    private var committedDate = clock.calendar
    private var selectedDate = clock.calendar
    private var dateValid = true
    private val directionSubject = PublishSubject.create<TripType>()

    override fun observeDirection(): Observable<TripType> = directionSubject.hide()

    /**
     * MONTH uses Calendar numbering, where January is 0.
     */
    override fun setDate(year: Int, month: Int, dayOfMonth: Int) {
        selectedDate.set(Calendar.YEAR, year)
        selectedDate.set(Calendar.MONTH, month)
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        notifyDateChanged()
    }

    /**
     * startWith supplies the selection held when this method is called, so a subscriber gets a
     * value at once.
     */
    override fun <V> observeMapped(mapper: CalendarMapper<V>): Observable<V> = dateSubject
        .startWith(selectedDate)
        .map(mapper::mapDataModelToViewModel)

    /**
     * A date earlier than the clock is replaced by the current time. commitDate runs before
     * notifyDateChanged, so isNowSelected takes the isNow result before the notification clears
     * dateValid.
     */
    override fun selectDate(at: Date, by: TripType) {
        val selected = clock.calendar
        if (selected.time.time < at.time) {
            selected.time = at
        }
        selectedDate = selected
        dateValid = isNow(selectedDate)
        pendingDirection = by
        commitDate()
        notifyDateChanged()
        // Emits the direction that commitDate has just set from the by argument.
        directionSubject.onNext(direction)
    }

    override val minute: Int
        get() = selectedDate[Calendar.MINUTE]

    override val year: Int
        get() = selectedDate[Calendar.YEAR]

    override val month: Int
        get() = selectedDate[Calendar.MONTH]

    override val dayOfMonth: Int
        get() = selectedDate[Calendar.DAY_OF_MONTH]

    override val hour: Int
        get() = selectedDate[Calendar.HOUR_OF_DAY]

    override var isNowSelected: Boolean = true

    override val isSelectable: Boolean
        get() = isToday(selectedDate)

    override fun setTime(hour: Int, minute: Int) {
        selectedDate[Calendar.HOUR_OF_DAY] = hour
        selectedDate[Calendar.MINUTE] = minute
        notifyDateChanged()
    }

    /**
     * When now is committed, the view follows the live clock rather than the stored snapshot.
     */
    override fun <V> toViewModel(mapper: CalendarMapper<V>): V = if (isNowSelected) {
        mapper.mapDataModelToViewModel(clock.calendar)
    } else {
        mapper.mapDataModelToViewModel(committedDate)
    }

    /**
     * If now was committed, the snapshot is first refreshed to the current time. The clone keeps
     * later edits away from committedDate.
     */
    override fun restoreDate() {
        if (isNowSelected) {
            committedDate = clock.calendar
        }
        selectedDate = committedDate.clone() as Calendar
        notifyDateChanged()
        // Set after notifyDateChanged, which would otherwise clear the flag.
        dateValid = isNowSelected
        pendingDirection = direction
        directionSubject.onNext(direction)
    }

    /**
     * dateValid becomes true after the notification, so a later commit marks now as selected.
     */
    override fun setToNow() {
        selectedDate = clock.calendar
        notifyDateChanged()
        dateValid = true
    }

    /**
     * Counts from the current time, not from the old selection: addMinutes(15) at 10:00 gives
     * 10:15 whatever was selected.
     */
    override fun addMinutes(minutes: Int) {
        selectedDate = clock.calendar
        selectedDate.add(Calendar.MINUTE, minutes)
        notifyDateChanged()
    }

    /**
     * Calendar.add carries into month and year, so 31 January plus one day gives 1 February.
     */
    override fun addDay() {
        selectedDate.add(Calendar.DAY_OF_MONTH, 1)
        notifyDateChanged()
    }

    override fun subtractDay() {
        selectedDate.add(Calendar.DAY_OF_MONTH, -1)
        notifyDateChanged()
    }

    override fun commitDate() {
        // The clone keeps later edits to selectedDate away from the committed value.
        committedDate = selectedDate.clone() as Calendar
        isNowSelected = dateValid
        direction = pendingDirection
    }

    /**
     * Emits no dateSubject event, so observers of the mapped date are not told about the reset.
     */
    override fun reset() {
        direction = DEPARTURE
        pendingDirection = DEPARTURE
        committedDate = clock.calendar
        selectedDate = clock.calendar
        shortcut = TimePickerShortcutEnum.NONE
        isNowSelected = true
        dateValid = true
        directionSubject.onNext(DEPARTURE)
    }

    private fun notifyDateChanged() {
        dateValid = false // Being changed means it is invalid
        dateSubject.onNext(selectedDate)
    }
}
