/*
 * Supplies the TimePickerView held by TimePickerModule. get() calls provideView, which returns the
 * module's getTimePickerView() result and throws NullPointerException if it is null. The component
 * caches the view with DoubleCheck, so it is read once per component.
 */
package app.timepicker.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerView;

public final class TimePickerViewFactory implements Factory<TimePickerView> {
  private final TimePickerModule timePickerModule;

  public TimePickerViewFactory(TimePickerModule timePickerModule) {
    this.timePickerModule = timePickerModule;
  }

  @Override
  public TimePickerView get() {
    return provideView(timePickerModule);
  }

  public static TimePickerViewFactory create(TimePickerModule timePickerModule) {
    return new TimePickerViewFactory(timePickerModule);
  }

  public static TimePickerView provideView(TimePickerModule instance) {
    return Preconditions.checkNotNull(instance.getTimePickerView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
