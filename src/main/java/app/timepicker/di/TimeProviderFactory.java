/*
 * Supplies the CalendarMapper<TimeModel> from TimePickerModule.provideTimeMapper(), which, unlike
 * the date mapper, takes no Resources. get() delegates to provideTime, which throws
 * NullPointerException on a null result. The component wraps this factory in DoubleCheck, so the
 * mapper is created once.
 */
package app.timepicker.di;

import app.timepicker.mapper.CalendarMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel;

public final class TimeProviderFactory implements Factory<CalendarMapper<TimeModel>> {
  private final TimePickerModule timePickerModule;

  public TimeProviderFactory(TimePickerModule timePickerModule) {
    this.timePickerModule = timePickerModule;
  }

  @Override
  public CalendarMapper<TimeModel> get() {
    return provideTime(timePickerModule);
  }

  public static TimeProviderFactory create(TimePickerModule timePickerModule) {
    return new TimeProviderFactory(timePickerModule);
  }

  public static CalendarMapper<TimeModel> provideTime(TimePickerModule instance) {
    return Preconditions.checkNotNull(instance.provideTimeMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
