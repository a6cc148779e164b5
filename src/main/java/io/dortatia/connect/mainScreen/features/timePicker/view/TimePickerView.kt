/*
 * Contract the presenter uses to drive the time picker screen: setting the inline time, marking
 * one of three shortcuts, switching between depart and arrive shortcut sets, showing the date with
 * a slide direction, toggling the decrease-day control and opening dialogs.
 */
package io.dortatia.connect.mainScreen.features.timePicker.view

import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface TimePickerView : MainScreenComponentHost {

    fun setTime(timeModel: TimeModel)

    fun selectSecondShortcut()

    fun selectThirdShortcut()

    fun selectFirstShortcut()

    fun clearShortcutSelection()

    fun showArriveShortcuts()

    fun showDepartShortcuts()

    fun showTimePicker(hour: Int, minute: Int)

    fun showDate(dateString: String)
  
    fun enableDecreaseDay()

    fun disableDecreaseDay()

    fun animateDayPrevious()

    fun animateDayNext()

    fun showDatePicker(year: Int, month: Int, day: Int)
}
