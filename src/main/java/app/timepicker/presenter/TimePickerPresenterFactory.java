/*
 * Builds TimePickerPresenter objects from seven providers. create stores the providers, and each
 * get() calls every one of them once, in field order. The results are passed positionally to
 * newInstance, which invokes the presenter constructor. The factory caches nothing, so get()
 * returns a new presenter each time. Sharing comes only from the providers it is given, such as
 * the DoubleCheck-wrapped view and mappers in TimePickerComponent, whose cached contract also
 * means this factory is asked only once there.
 */
package app.timepicker.presenter;

import app.analytics.AnalyticsSender;
import app.core.resources.TimePickerState;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import app.timepicker.mapper.CalendarMapper;

import dagger.internal.Factory;

import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel;
import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel;
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerView;

import javax.inject.Provider;

public final class TimePickerPresenterFactory implements Factory<TimePickerPresenter> {
  private final Provider<TimePickerView> view;

  private final Provider<MainScreenRouter> repository;

  private final Provider<TimePickerState> stateProvider;

  private final Provider<CalendarMapper<DateModel>> dateProvider;

  private final Provider<CalendarMapper<TimeModel>> timeProvider;

  private final Provider<AnalyticsSender> cacheProvider;

  private final Provider<DialogManager> screenModelProvider;

  /**
   * Providers are stored but not called, so dependencies resolve only at get();
   * TimePickerComponent passes them in exactly this order.
   */
  public TimePickerPresenterFactory(
      Provider<TimePickerView> view,
      Provider<MainScreenRouter> repository,
      Provider<TimePickerState> stateProvider,
      Provider<CalendarMapper<DateModel>> dateProvider,
      Provider<CalendarMapper<TimeModel>> timeProvider,
      Provider<AnalyticsSender> cacheProvider,
      Provider<DialogManager> screenModelProvider) {
    this.view = view;
    this.repository = repository;
    this.stateProvider = stateProvider;
    this.dateProvider = dateProvider;
    this.timeProvider = timeProvider;
    this.cacheProvider = cacheProvider;
    this.screenModelProvider = screenModelProvider;
  }

  @Override
  public TimePickerPresenter get() {
    // On each call, providers backed by the parent component return whatever it holds at that
    // moment, while cached providers return the same instance every time.
    return
        newInstance(
            view.get(),
            repository.get(),
            stateProvider.get(),
            dateProvider.get(),
            timeProvider.get(),
            cacheProvider.get(),
            screenModelProvider.get());
  }

  public static TimePickerPresenterFactory create(
      Provider<TimePickerView> view,
      Provider<MainScreenRouter> repository,
      Provider<TimePickerState> stateProvider,
      Provider<CalendarMapper<DateModel>> dateProvider,
      Provider<CalendarMapper<TimeModel>> timeProvider,
      Provider<AnalyticsSender> cacheProvider,
      Provider<DialogManager> screenModelProvider) {
    return new TimePickerPresenterFactory(view, repository, stateProvider, dateProvider, timeProvider, cacheProvider, screenModelProvider);
  }

  /**
   * Arguments go straight to the constructor without null checks, in the same order as the
   * TimePickerPresenter constructor parameters.
   */
  public static TimePickerPresenter newInstance(
      TimePickerView view,
      MainScreenRouter repository,
      TimePickerState stateProvider,
      CalendarMapper<DateModel> dateProvider,
      CalendarMapper<TimeModel> timeProvider,
      AnalyticsSender cacheProvider,
      DialogManager screenModelProvider) {
    return
        new TimePickerPresenter(
            view,
            repository,
            stateProvider,
            dateProvider,
            timeProvider,
            cacheProvider,
            screenModelProvider);
  }
}
