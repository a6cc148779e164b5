/*
 * Dagger module built around one TimePickerView: it supplies a date mapper that needs Android
 * resources for its labels and a time mapper with no dependencies, and binds TimePickerPresenter
 * to the contract type the view side uses.
 */
package app.timepicker.di

import android.content.res.Resources
import app.timepicker.mapper.CalendarMapper
import app.timepicker.mapper.DateCalendarMapper
import app.timepicker.mapper.TimeCalendarMapper
import app.timepicker.presenter.TimePickerPresenter
import app.timepicker.presenter.TimePickerPresenterContract
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel
import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerView

@Module
internal class TimePickerModule constructor(private val timePickerView: TimePickerView) {
    
    @Provides
    fun provideDateMapper(resources: Resources): CalendarMapper<DateModel> = DateCalendarMapper(resources)
    
    @Provides
    fun provideTimeMapper(): CalendarMapper<TimeModel> = TimeCalendarMapper()
    
    /**
     * TimePickerPresenter is taken from other bindings; this only exposes it under
     * TimePickerPresenterContract.
     */
    @Provides
    fun providePresenter(timePickerPresenter: TimePickerPresenter): TimePickerPresenterContract = timePickerPresenter
    
    fun getTimePickerView(): TimePickerView = timePickerView
}
