/*
 * Wires the autocomplete screen's object graph from an AutocompleteModule and a parent
 * MainScreenComponent, then injects a presenter, adapter and input method manager into an
 * AutocompleteLayout. The builder checks that both inputs are present before construction.
 * initialize then chains providers so that the presenter factory receives the view, the mapper and
 * dependencies read from the parent component. bindLayout, the single AutocompleteLayoutCallback
 * method, is the entry point callers use after build(). The view, mapper and final
 * AutocompleteActions are each memoized per component instance, while the parent-component
 * adapters call through on every request.
 */
package app.autocomplete.di;

import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

import app.analytics.AnalyticsSender;
import app.autocomplete.factories.AutocompleteActions;
import app.autocomplete.factories.AutocompleteListFactory;
import app.autocomplete.factories.AutocompletePresenter;
import app.booking.route.ConnectRepository;
import app.di.providers.MainScreenComponent;
import app.error.mapping.ErrorMapper;
import app.location.LocationSettingsManager;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper;
import io.dortatia.connect.mainScreen.features.autocomplete.model.AutocompleteModel;
import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteAdapter;
import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteLayout;
import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteLayoutSetters;
import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteView;

import java.util.List;

import javax.inject.Provider;

public final class DaggerAutocompleteComponent implements AutocompleteLayoutCallback {
  private Provider<AutocompleteView> autocompleteViewProvider;

  private Provider<MainScreenRouter> tripRepositoryProvider;

  private Provider<ConnectRepository> repositoryProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<BasePlaceListMapper<List<AutocompleteModel>>> mapperProvider;

  private Provider<LocationSettingsManager> locationProvider;

  private Provider<ErrorMapper> eventBusProvider;

  private Provider<AnalyticsSender> analyticsProvider;

  private Provider<DialogManager> tripStoreProvider;

  /**
   * Not memoized itself: each get() builds a new presenter, and it is only read through
   * placeRepository below.
   */
  private Provider<AutocompletePresenter> placeRepositoryProvider;

  /**
   * DoubleCheck-wrapped, so every bindLayout call on this component receives the same
   * AutocompleteActions instance and, with it, the presenter behind it.
   */
  private Provider<AutocompleteActions> placeRepository;

  private final MainScreenComponent appComponent;

  /**
   * Private because instances come only from AutocompleteComponentBuilder.build(), which has
   * already rejected missing arguments.
   */
  private DaggerAutocompleteComponent(AutocompleteModule autocompleteModuleParam, MainScreenComponent appComponentParam) {

    this.appComponent = appComponentParam;
    // appComponent is kept in a field as well because injectLayout reads inputMethodManager() from
    // it at bind time rather than through a provider.
    initialize(autocompleteModuleParam, appComponentParam);

  }

  public static AutocompleteComponentBuilder builder() {
    return new AutocompleteComponentBuilder();
  }

  private void initialize(final AutocompleteModule autocompleteModuleParam, final MainScreenComponent appComponentParam) {
    // The assignments below must run in this order, since each factory captures the provider
    // objects that exist when it is created, and an unassigned field would be captured as null.
    this.autocompleteViewProvider = DoubleCheck.provider(AutocompleteViewFactory.create(autocompleteModuleParam));
    // The field names do not follow the types: tripRepositoryProvider holds the MainScreenRouter
    // adapter, and repositoryProvider holds the ConnectRepository adapter.
    this.tripRepositoryProvider = new PlaceRepositoryProvider(appComponentParam);
    this.repositoryProvider = new TripRepositoryProvider(appComponentParam);
    this.resourcesProvider = new ResourcesProvider(appComponentParam);
    // Depends on resourcesProvider from the line above, and DoubleCheck makes the mapper a single
    // instance per component even though Resources are fetched through the parent each time.
    this.mapperProvider = DoubleCheck.provider(AutocompleteMapperFactory.create(autocompleteModuleParam, resourcesProvider));
    this.locationProvider = new LocationProvider(appComponentParam);
    this.eventBusProvider = new EventBusProvider(appComponentParam);
    this.analyticsProvider = new AnalyticsProvider(appComponentParam);
    this.tripStoreProvider = new TripStoreProvider(appComponentParam);
    // Arguments are positional, so their order has to match AutocompleteListFactory.create: view,
    // router, repository, mapper, location settings, error mapper, analytics and dialog manager.
    this.placeRepositoryProvider = AutocompleteListFactory.create(autocompleteViewProvider, tripRepositoryProvider, repositoryProvider, mapperProvider, locationProvider, eventBusProvider, analyticsProvider, tripStoreProvider);
    // Wrapping in DoubleCheck here is what limits presenter creation to the first
    // placeRepository.get() call.
    this.placeRepository = DoubleCheck.provider(PlaceRepositoryFactory.create(autocompleteModuleParam, placeRepositoryProvider));
  }

  private AutocompleteLayout injectLayout(AutocompleteLayout instance) {
    // Repeated calls reuse the memoized actions object, so two layouts bound through one component
    // share a presenter.
    AutocompleteLayoutSetters.setPresenter(instance, placeRepository.get());
    // Unlike the presenter, a new adapter is created for every layout bound.
    AutocompleteLayoutSetters.setListener(instance, new AutocompleteAdapter());
    InputMethodManager inputMethodManager = appComponent.inputMethodManager();
    // A null InputMethodManager from the parent component throws a NullPointerException here,
    // before the layout gets its third setter.
    Preconditions.checkNotNull(inputMethodManager, "Cannot return null from a non-@Nullable component method");
    AutocompleteLayoutSetters.setInputMethodManager(instance, inputMethodManager);
    return instance;
  }

  @Override
  public void bindLayout(AutocompleteLayout layout) {
    // The layout is changed in place, so the returned instance is not needed.
    injectLayout(layout);
  }

  /**
   * Each nested provider adapts one MainScreenComponent accessor and calls it on every get()
   * without caching. This one reads mainScreenRouter(). TripRepositoryProvider reads
   * mainScreenInteractor(), LocationProvider reads locationSettingsManager(), and EventBusProvider reads
   * locationRepository().
   */
  private static class PlaceRepositoryProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent appComponent;

    PlaceRepositoryProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MainScreenRouter get() {
      return Preconditions.checkNotNull(appComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TripRepositoryProvider implements Provider<ConnectRepository> {
    private final MainScreenComponent appComponent;

    TripRepositoryProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConnectRepository get() {
      return Preconditions.checkNotNull(appComponent.mainScreenInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the DoubleCheck-wrapped mapper factory, so Resources are usually read only once, when
   * the mapper is first built.
   */
  private static class ResourcesProvider implements Provider<Resources> {
    private final MainScreenComponent appComponent;

    ResourcesProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNull(appComponent.resources(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationProvider implements Provider<LocationSettingsManager> {
    private final MainScreenComponent appComponent;

    LocationProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocationSettingsManager get() {
      return Preconditions.checkNotNull(appComponent.locationSettingsManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EventBusProvider implements Provider<ErrorMapper> {
    private final MainScreenComponent appComponent;

    EventBusProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorMapper get() {
      return Preconditions.checkNotNull(appComponent.locationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsSender> {
    private final MainScreenComponent appComponent;

    AnalyticsProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsSender get() {
      return Preconditions.checkNotNull(appComponent.analyticsSender(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TripStoreProvider implements Provider<DialogManager> {
    private final MainScreenComponent appComponent;

    TripStoreProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DialogManager get() {
      return Preconditions.checkNotNull(appComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Both setters must be called before build(), and in either order. Each setter returns the
   * builder so the calls can be chained.
   */
  public static final class AutocompleteComponentBuilder {
    private AutocompleteModule autocompleteModule;

    private MainScreenComponent appComponent;

    private AutocompleteComponentBuilder() {}

    /**
     * The return type is the callback interface, so callers can reach only bindLayout.
     */
    public AutocompleteLayoutCallback build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing class when a
      // setter was never called.
      Preconditions.checkBuilderRequirement(autocompleteModule, AutocompleteModule.class);
      Preconditions.checkBuilderRequirement(appComponent, MainScreenComponent.class);
      return new DaggerAutocompleteComponent(autocompleteModule, appComponent);
    }

    public AutocompleteComponentBuilder setAutocompleteModule(AutocompleteModule autocompleteModule) {
      // Null is rejected at set time with a NullPointerException, so build() only ever sees a
      // missing value when the setter was skipped.
      this.autocompleteModule = Preconditions.checkNotNull(autocompleteModule);
      return this;
    }

    public AutocompleteComponentBuilder setAppComponent(MainScreenComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
