/*
 * Lets a Dagger component fill the injected fields of a TimePickerLayout.
 */
package app.timepicker.di

import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerLayout

internal interface TimePickerInjector {
    fun inject(timePickerLayout: TimePickerLayout)
}
