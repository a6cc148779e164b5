/*
 * Presenter for the trip time picker: it subscribes to a shared TimePickerState, maps its Calendar
 * through the date and time mappers and pushes labels, times and shortcut sets to the view, while
 * view callbacks write back into that state. Date labels and time values reach the view only
 * through those subscriptions. Shortcut handlers choose a time offset by the pending trip
 * direction and record which shortcut is active. Manual date or time edits, tab switches and day
 * steps reset the shortcut to NONE.
 */
package app.timepicker.presenter

import app.analytics.AnalyticsSender
import app.core.di.TimeUtils
import app.core.resources.TimePickerState
import app.core.resources.TripType
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.support.dialog.DialogManager
import app.timepicker.mapper.CalendarMapper
import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel
import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel
import io.dortatia.connect.mainScreen.features.timePicker.model.TimePickerShortcutEnum
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerView

internal class TimePickerPresenter(
        private val timePickerView: TimePickerView,
        private val mainScreenRouter: MainScreenRouter,
        private val timeInteractor: TimePickerState,
        private val dateCalendarMapper: CalendarMapper<DateModel>,
        private val timeCalendarMapper: CalendarMapper<TimeModel>,
        private val analyticsSender: AnalyticsSender,
        dialogHelper: DialogManager)
    : MainScreenFeature(timePickerView, mainScreenRouter, dialogHelper), TimePickerPresenterContract {

    /**
     * Epoch milliseconds of the day last shown; because it starts at 0L, the first emission passes
     * the filter unless it falls on the same day as timestamp 0.
     */
    private var selectedTimestamp = 0L

    /**
     * Subscriptions are registered after super.start and before the first shortcut is highlighted;
     * selectFirstShortcut only changes the view here and does not move the stored time.
     */
    override fun start() {
        super.start()
        observeDate()
        observeTime()
        observeDepartureArrival()
        timePickerView.selectFirstShortcut()
    }

    override fun onFeatureStarted() {}

    private fun observeDepartureArrival() {
        addDisposable(timeInteractor.observeDirection()
                .subscribe { departureArrival ->
                    if (departureArrival == TripType.DEPARTURE) {
                        timePickerView.showDepartShortcuts()
                    } else {
                        timePickerView.showArriveShortcuts()
                    }
                })
    }

    private fun observeDate() {
        addDisposable(timeInteractor.observeMapped(dateCalendarMapper)
                // only react when the selected day changes
                .filter {
                    // Changes to the time alone within the same day are dropped, so the date label
                    // and the decrease-day control are not refreshed for them.
                    !TimeUtils.isSameDay(it.timestamp, selectedTimestamp)
                }
                .subscribe { model ->
                    timePickerView.showDate(model.dateString)
                    // Stored after showing, so the next comparison uses this day.
                    selectedTimestamp = model.timestamp
                    updateDoneButtonState()
                }
        )
    }

    private fun observeTime() {
        addDisposable(timeInteractor.observeMapped(timeCalendarMapper)
                .subscribe {
                    timePickerView.setTime(it)
                }
        )
    }

    private fun hideTimePickerAndClearShortcut() {
        timePickerView.clearShortcutSelection()
        timeInteractor.shortcut = TimePickerShortcutEnum.NONE
    }

    private fun updateDoneButtonState() {
        // A true isSelectable disables the decrease-day control, and false enables it.
        if(timeInteractor.isSelectable){
            timePickerView.disableDecreaseDay()
        }
        else{
            timePickerView.enableDecreaseDay()

        }
    }

    override fun onTimeSelected(hour: Int, minute: Int) {
        // A manual time entry drops any active shortcut.
        timeInteractor.setTime(hour, minute)
        hideTimePickerAndClearShortcut()
    }

    override fun onFirstShortcutClicked() {
        timePickerView.animateDayPrevious()
        // As an expression this when must cover every TripType: departure resets the time to now,
        // and arrival adds 30 minutes.
        val shortcutEnum = when (timeInteractor.pendingDirection) {
            TripType.DEPARTURE -> {
                timeInteractor.setToNow()
                TimePickerShortcutEnum.DEPART_FIRST
            }
            TripType.ARRIVAL -> {
                timeInteractor.addMinutes(30)
                TimePickerShortcutEnum.ARRIVE_FIRST
            }
        }
        timeInteractor.shortcut = shortcutEnum
        timePickerView.selectFirstShortcut()
    }

    override fun showTimePicker() {
        // Seeds the date picker with the state's current year, month and day of month.
        timePickerView.showDatePicker(
                timeInteractor.year,
                timeInteractor.month,
                timeInteractor.dayOfMonth)
    }

    override fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
        timeInteractor.setDate(year, month, dayOfMonth)
        hideTimePickerAndClearShortcut()
    }

    override fun onCloseClicked(){
        // Commits the pending date first, then routes to the tariffs screen.
        timeInteractor.commitDate()
        mainScreenRouter.showTariffs()
    }

    override fun onNowClicked() {
        // Plays the previous-day animation while moving the date forward one day, then clears the
        // shortcut.
        timePickerView.animateDayPrevious()
        timeInteractor.addDay()
        hideTimePickerAndClearShortcut()
    }

    override fun onDateTabClicked() {
        // Plays the next-day animation while moving the date back one day.
        timePickerView.animateDayNext()
        timeInteractor.subtractDay()
        hideTimePickerAndClearShortcut()
    }

    override fun onSecondShortcutClicked() {
        timePickerView.animateDayPrevious()
        // Departure adds 15 minutes, and arrival adds 60.
        val shortcutEnum = when (timeInteractor.pendingDirection) {
            TripType.DEPARTURE -> {
                timeInteractor.addMinutes(15)
                TimePickerShortcutEnum.DEPART_SECOND
            }
            TripType.ARRIVAL -> {
                timeInteractor.addMinutes(60)
                TimePickerShortcutEnum.ARRIVE_SECOND
            }
        }
        timeInteractor.shortcut = shortcutEnum
        timePickerView.selectSecondShortcut()
    }

    override fun updateShortcuts() {
        // Opens the time picker at the state's current hour and minute.
        timePickerView.showTimePicker(timeInteractor.hour, timeInteractor.minute)
    }

    override fun onConfirmClicked() {
        // Restores the stored date before tracking the confirmation; no navigation happens here.
        timeInteractor.restoreDate()
        analyticsSender.trackTimePickerConfirmed()
    }

    override fun onCancelClicked() {
        // Only notifies the router and tracks analytics; the time state is left unchanged.
        mainScreenRouter.notifyBackActionPerformed()
        analyticsSender.trackTimePickerCancelled()
    }

    override fun onTabSelected(position: Int) {
        // Position 0 selects departure and 1 selects arrival; any other position changes neither
        // the view nor the direction, but the shortcut is still cleared below.
        when (position) {
            0 -> {
                timePickerView.showDepartShortcuts()
                timeInteractor.pendingDirection = TripType.DEPARTURE
            }
            1 -> {
                timePickerView.showArriveShortcuts()
                timeInteractor.pendingDirection = TripType.ARRIVAL
            }
        }
        hideTimePickerAndClearShortcut()
    }

    override fun onThirdShortcutClicked() {
        timePickerView.animateDayPrevious()
        // Departure adds 30 minutes, and arrival adds 90.
        val shortcutEnum = when (timeInteractor.pendingDirection) {
            TripType.DEPARTURE -> {
                timeInteractor.addMinutes(30)
                TimePickerShortcutEnum.DEPART_THIRD
            }
            TripType.ARRIVAL -> {
                timeInteractor.addMinutes(90)
                TimePickerShortcutEnum.ARRIVE_THIRD
            }
        }
        timeInteractor.shortcut = shortcutEnum
        timePickerView.selectThirdShortcut()
    }

}
