/*
 * Callbacks that the time picker view sends to its presenter, on top of Startable: shortcut, tab
 * and day-step clicks, date and time selections, and confirm, cancel and close.
 */
package app.timepicker.presenter

import app.di.presenters.Startable

interface TimePickerPresenterContract : Startable{
    fun onTimeSelected(hour: Int, minute: Int)
    fun showTimePicker()
    fun onDateSelected(year: Int, month: Int, dayOfMonth: Int)
    fun onFirstShortcutClicked()
    fun onSecondShortcutClicked()
    fun onThirdShortcutClicked()
    fun updateShortcuts()
    fun onConfirmClicked()
    fun onCancelClicked()
    fun onTabSelected(position: Int)
    fun onCloseClicked()
    fun onNowClicked()
    fun onDateTabClicked()

}
