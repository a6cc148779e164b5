/*
 * Exposes a TimePickerPresenter as its TimePickerPresenterContract. get() takes a presenter from
 * the supplied provider and hands it to providePresenter. providePresenter calls the module's
 * providePresenter and discards its return value, then returns the same presenter after a null
 * check.
 */
package app.timepicker.di;

import app.timepicker.presenter.TimePickerPresenter;
import app.timepicker.presenter.TimePickerPresenterContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterProviderFactory implements Factory<TimePickerPresenterContract> {
  private final TimePickerModule timePickerModule;

  private final Provider<TimePickerPresenter> presenterProvider;

  public PresenterProviderFactory(TimePickerModule timePickerModule, Provider<TimePickerPresenter> presenterProvider) {
    this.timePickerModule = timePickerModule;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public TimePickerPresenterContract get() {
    // In TimePickerComponent the presenter provider builds a new presenter on each call, but this
    // factory is wrapped in DoubleCheck there, so it runs once per component.
    return providePresenter(timePickerModule, presenterProvider.get());
  }

  public static PresenterProviderFactory create(TimePickerModule timePickerModule, Provider<TimePickerPresenter> presenterProvider) {
    return new PresenterProviderFactory(timePickerModule, presenterProvider);
  }

  /**
   * A null presenter raises NullPointerException; the module method runs before that check.
   */
  public static TimePickerPresenterContract providePresenter(TimePickerModule instance, TimePickerPresenter presenter) {
    instance.providePresenter(presenter);
    // The provided contract is the given presenter instance itself.
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }
}
