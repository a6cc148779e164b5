/*
 * Supplies the CalendarMapper<DateModel> that TimePickerModule builds from Resources. get() reads
 * the current Resources from its provider and passes it to provideDate. provideDate delegates to
 * the module's provideDateMapper. TimePickerComponent wraps this factory in DoubleCheck, so the
 * mapper is built once per component.
 */
package app.timepicker.di;

import android.content.res.Resources;

import app.timepicker.mapper.CalendarMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel;

import javax.inject.Provider;

public final class DateProviderFactory implements Factory<CalendarMapper<DateModel>> {
  private final TimePickerModule timePickerModule;

  private final Provider<Resources> resourcesProvider;

  public DateProviderFactory(TimePickerModule timePickerModule, Provider<Resources> resourcesProvider) {
    this.timePickerModule = timePickerModule;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public CalendarMapper<DateModel> get() {
    return provideDate(timePickerModule, resourcesProvider.get());
  }

  public static DateProviderFactory create(TimePickerModule timePickerModule, Provider<Resources> resourcesProvider) {
    return new DateProviderFactory(timePickerModule, resourcesProvider);
  }

  /**
   * Static form that needs no factory instance; it throws NullPointerException with the given
   * message if the module returns null.
   */
  public static CalendarMapper<DateModel> provideDate(TimePickerModule instance, Resources resources) {
    return Preconditions.checkNotNull(instance.provideDateMapper(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
