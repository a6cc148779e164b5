/*
 * Wires the time picker's object graph and injects its presenter into a TimePickerLayout. Builder
 * collects a TimePickerModule and a parent MainScreenComponent, both required, and build() creates
 * the component, whose initialize assigns every provider once. The module-backed providers for the
 * view, date mapper, time mapper and presenter contract are wrapped in DoubleCheck, so each
 * resolves to one instance per component. Router, state, resources, analytics sender and dialog
 * manager are instead read from the parent component on every call. inject() resolves the cached
 * presenter contract and sets it on the layout.
 */
package app.timepicker.di;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.core.resources.TimePickerState;
import app.di.providers.MainScreenComponent;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import app.timepicker.mapper.CalendarMapper;
import app.timepicker.presenter.TimePickerPresenter;
import app.timepicker.presenter.TimePickerPresenterContract;
import app.timepicker.presenter.TimePickerPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.dortatia.connect.mainScreen.features.timePicker.model.DateModel;
import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel;
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerLayout;
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerLayoutMembersInjector;
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerView;

import javax.inject.Provider;

public final class TimePickerComponent implements TimePickerInjector {
  /**
   * Every provider field is assigned in initialize, which the constructor calls, and is not
   * reassigned anywhere afterwards.
   */
  private Provider<TimePickerView> timePickerViewProvider;

  private Provider<MainScreenRouter> mainScreenRouterProvider;

  private Provider<TimePickerState> timePickerStateProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<CalendarMapper<DateModel>> dateProvider;

  private Provider<CalendarMapper<TimeModel>> timeProvider;

  private Provider<AnalyticsSender> cacheProvider;

  private Provider<DialogManager> screenModelProvider;

  private Provider<TimePickerPresenter> timePickerPresenterFactory;

  private Provider<TimePickerPresenterContract> presenterProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked both arguments
   * for null.
   */
  private TimePickerComponent(TimePickerModule timePickerModuleParam, MainScreenComponent mainModuleParam) {
    initialize(timePickerModuleParam, mainModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each provider must exist before it is passed to a factory
   * that needs it, e.g. resourcesProvider before dateProvider and timePickerPresenterFactory
   * before presenterProvider; a later assignment would hand a null field to the factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final TimePickerModule timePickerModuleParam, final MainScreenComponent mainModuleParam) {
    // DoubleCheck keeps the first view the module returns and reuses it on later calls.
    this.timePickerViewProvider =
        DoubleCheck.provider(
            TimePickerViewFactory.create(
                timePickerModuleParam));
    // Reads through to the parent component on each get(), with no caching here.
    this.mainScreenRouterProvider =
        new app.timepicker.di.TimePickerComponent.RepositoryProvider(
            mainModuleParam);
    this.timePickerStateProvider =
        new app.timepicker.di.TimePickerComponent.ViewStateProvider(
            mainModuleParam);
    this.resourcesProvider =
        new app.timepicker.di.TimePickerComponent.ResourcesProvider(
            mainModuleParam);
    // The date mapper is built once, on first use, from the parent's Resources.
    this.dateProvider =
        DoubleCheck.provider(
            DateProviderFactory.create(
                timePickerModuleParam, resourcesProvider));
    this.timeProvider =
        DoubleCheck.provider(
            TimeProviderFactory.create(
                timePickerModuleParam));
    this.cacheProvider =
        new app.timepicker.di.TimePickerComponent.CacheProvider(
            mainModuleParam);
    this.screenModelProvider =
        new app.timepicker.di.TimePickerComponent.ScreenModelProvider(
            mainModuleParam);
    // Not wrapped in DoubleCheck, so each get() builds a new TimePickerPresenter from current
    // values of all seven providers.
    this.timePickerPresenterFactory =
        TimePickerPresenterFactory.create(
            timePickerViewProvider,
            mainScreenRouterProvider,
            timePickerStateProvider,
            dateProvider,
            timeProvider,
            cacheProvider,
            screenModelProvider);
    // The contract is cached, so the presenter factory above is consulted once per component and
    // every layout injected by this component shares one presenter.
    this.presenterProvider =
        DoubleCheck.provider(
            PresenterProviderFactory.create(
                timePickerModuleParam, timePickerPresenterFactory));
  }

  /**
   * Sets the presenter through the layout's members injector and returns the same layout object.
   */
  private TimePickerLayout injectInto(TimePickerLayout instance) {
    TimePickerLayoutMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * The layout is modified in place, so the value returned by injectInto is not needed.
   */
  @Override
  public void inject(TimePickerLayout layout) {
    injectInto(layout);
  }

  /**
   * Adapts a parent-component accessor to a Provider; the four classes below follow the same
   * pattern, each throwing NullPointerException when the parent returns null.
   */
  private static class RepositoryProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent component;

    RepositoryProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public MainScreenRouter get() {
      return Preconditions.checkNotNull(component.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the TimePickerState from the parent's dateTimeProvider() accessor.
   */
  private static class ViewStateProvider implements Provider<TimePickerState> {
    private final MainScreenComponent component;

    ViewStateProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public TimePickerState get() {
      return Preconditions.checkNotNull(component.dateTimeProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ResourcesProvider implements Provider<Resources> {
    private final MainScreenComponent component;

    ResourcesProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNull(component.resources(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the AnalyticsSender from the parent's analyticsSender() accessor.
   */
  private static class CacheProvider implements Provider<AnalyticsSender> {
    private final MainScreenComponent component;

    CacheProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsSender get() {
      return Preconditions.checkNotNull(component.analyticsSender(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the DialogManager from the parent's dialogHelper() accessor.
   */
  private static class ScreenModelProvider implements Provider<DialogManager> {
    private final MainScreenComponent component;

    ScreenModelProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public DialogManager get() {
      return Preconditions.checkNotNull(component.dialogHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The setters reject null at once, and build() throws IllegalStateException if either setter was
   * never called.
   */
  public static final class Builder {
    private TimePickerModule timePickerModule;

    private MainScreenComponent component;

    private Builder() {
    }

    /**
     * Each call creates a separate component with its own DoubleCheck caches, so two components
     * built here never share a cached presenter contract.
     */
    public TimePickerInjector build() {
      Preconditions.checkBuilderRequirement(timePickerModule, TimePickerModule.class);
      Preconditions.checkBuilderRequirement(component, MainScreenComponent.class);
      return new TimePickerComponent(timePickerModule, component);
    }

    public Builder timePickerModule(TimePickerModule timePickerModule) {
      this.timePickerModule = Preconditions.checkNotNull(timePickerModule);
      return this;
    }

    public Builder component(MainScreenComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
