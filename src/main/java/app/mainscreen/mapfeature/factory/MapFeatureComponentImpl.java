/*
 * Wires the map feature's objects together from two sources: a MapFeatureFactory that builds the
 * mappers, the view and the final MainMapView, and a MainScreenComponent whose accessors supply
 * shared services. A component is made only through Builder, which requires both sources, and the
 * private constructor runs initialize once to assign every provider in dependency order. Values
 * built by MapFeatureFactory are cached per component by DoubleCheck, while the nested adapters
 * call their MainScreenComponent accessor again on every get. When a layout reports ready through
 * onLayoutReady, it receives the cached MainMapView as its presenter, and the first such request
 * is what asks mapNavigatorProvider for a presenter.
 */
package app.mainscreen.mapfeature.factory;

import android.app.Application;
import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.core.resources.Clock;
import app.support.dialog.DialogManager;
import app.error.mapping.ErrorMapper;
import app.location.LocationSettingsManager;
import app.booking.route.ConnectRepository;
import app.booking.route.CurrentLocationSource;
import app.di.providers.MainScreenComponent;
import app.mainscreen.mapfeature.helper.MapMarkerFactory;
import app.ride.state.BookedRideMapper;
import app.ride.state.DestinationsMapper;
import app.ride.state.StateFactory;
import app.main.map.MainMapView;
import app.main.map.MapFeaturePresenter;
import app.mainscreen.presenter.MainScreenRouter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.data.autocomplete.BasePlaceMapper;
import io.dortatia.connect.data.regions.BaseRegionsMapper;
import io.dortatia.connect.data.routes.BaseRouteResultsMapper;
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel;
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRegionsModel;
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRouteModel;
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureLayout;
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureLayoutSetters;
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureView;

import java.util.List;

import javax.inject.Provider;

/**
 * Exposed only as a MapLayoutListener; every component built by Builder.build has its own
 * DoubleCheck caches, so two components hand out different mappers and presenters.
 */
public final class MapFeatureComponentImpl implements MapLayoutListener {
  private Provider<ConnectRepository> interactorProvider;

  private Provider<MainScreenRouter> repositoryProvider;

  private Provider<BasePlaceMapper<String>> stringPlaceMapper;

  private Provider<BasePlaceMapper<MapLocationModel>> locationPlaceMapper;

  /**
   * Uncached adapter over activeRideCardComponent(). The route results mapper, StateFactory,
   * MapPresenterFactory and the presenter factory all take it, so it must be assigned before any
   * of them.
   */
  private Provider<MapMarkerFactory> routeRequestProvider;

  private Provider<BaseRouteResultsMapper<List<MapRouteModel>>> routeResultsMapper;

  private Provider<Application> applicationProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<BaseRegionsMapper<MapRegionsModel>> regionsMapper;

  /**
   * Built by StateFactory and not wrapped in DoubleCheck here, so any reuse of the
   * DestinationsMapper depends on StateFactory itself.
   */
  private Provider<DestinationsMapper> regionsCache;

  private Provider<BookedRideMapper> mapPresenter;

  private Provider<LocationSettingsManager> localStorageProvider;

  private Provider<ConfigurationRepository> analyticsProvider;

  private Provider<CurrentLocationSource> bookingRepositoryProvider;

  private Provider<BookingInteractor> bookingInteractorProvider;

  private Provider<ErrorMapper> preferencesProvider;

  private Provider<AnalyticsSender> configProvider;

  private Provider<AppConfiguration> configStoreProvider;

  private Provider<Clock> locationServiceProvider;

  private Provider<DialogManager> routeServiceProvider;

  /**
   * Not cached here; the single presenter this component shares comes through mapRouterProvider,
   * whose DoubleCheck asks this provider only until it gets a value.
   */
  private Provider<MapFeaturePresenter> mapNavigatorProvider;

  /**
   * The only provider read outside initialize, by injectLayout.
   */
  private Provider<MainMapView> mapRouterProvider;

  /**
   * The same MapFeatureView goes to the presenter factory on every request, because the provider
   * behind this field is cached.
   */
  private Provider<MapFeatureView> mapView;

  /**
   * Private, so a component exists only after Builder.build has checked both arguments.
   */
  private MapFeatureComponentImpl(MapFeatureFactory mapFeatureFactoryParam, MainScreenComponent mainScreenComponentParam) {
    initialize(mapFeatureFactoryParam, mainScreenComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call receives the field's value at that moment, so a field
   * passed before it is assigned would hand over null and fail only later, at get. For example,
   * routeRequestProvider is assigned before routeResultsMapper, regionsCache and mapPresenter, and
   * mapRouterProvider comes last because it needs mapNavigatorProvider.
   */
  private void initialize(final MapFeatureFactory mapFeatureFactoryParam,
      final MainScreenComponent mainScreenComponentParam) {
    // DoubleCheck calls provideMapFeatureView at most once per component, on the first successful
    // get.
    this.mapView = DoubleCheck.provider(MapViewFactory.create(mapFeatureFactoryParam));
    this.interactorProvider = new PresenterProvider(mainScreenComponentParam);
    this.repositoryProvider = new LocationRepositoryProvider(mainScreenComponentParam);
    this.stringPlaceMapper = DoubleCheck.provider(StringPlaceMapperFactory.create(mapFeatureFactoryParam));
    this.locationPlaceMapper = DoubleCheck.provider(LocationPlaceMapperFactory.create(mapFeatureFactoryParam));
    this.routeRequestProvider = new RouteRepositoryProvider(mainScreenComponentParam);
    this.routeResultsMapper = DoubleCheck.provider(RouteResultsMapperFactory.create(mapFeatureFactoryParam, routeRequestProvider));
    this.applicationProvider = new ApplicationProvider(mainScreenComponentParam);
    this.resourcesProvider = new ResourcesProvider(mainScreenComponentParam);
    this.regionsMapper = DoubleCheck.provider(RegionsMapperFactory.create(mapFeatureFactoryParam, applicationProvider, resourcesProvider));
    // regionsCache is built from routeRequestProvider, so it must come after that assignment and
    // before mapPresenter, which takes both.
    this.regionsCache = StateFactory.create(routeRequestProvider);
    this.mapPresenter = DoubleCheck.provider(MapPresenterFactory.create(mapFeatureFactoryParam, routeRequestProvider, regionsCache));
    this.localStorageProvider = new GeocoderProvider(mainScreenComponentParam);
    this.analyticsProvider = new ConfigProvider(mainScreenComponentParam);
    this.bookingRepositoryProvider = new RouteProvider(mainScreenComponentParam);
    this.bookingInteractorProvider = new BookingInteractorProvider(mainScreenComponentParam);
    this.preferencesProvider = new BookingProvider(mainScreenComponentParam);
    this.configProvider = new DataSourceProvider(mainScreenComponentParam);
    this.configStoreProvider = new ViewModelProvider(mainScreenComponentParam);
    this.locationServiceProvider = new RegionsInteractorProvider(mainScreenComponentParam);
    this.routeServiceProvider = new MapViewProvider(mainScreenComponentParam);
    // Receives every provider assigned above except applicationProvider, which reaches only the
    // regions mapper. This fully qualified MapPresenterFactory is a different class from the one
    // in this package that feeds mapPresenter.
    this.mapNavigatorProvider = app.main.map.MapPresenterFactory.create(mapView, interactorProvider, repositoryProvider, stringPlaceMapper, locationPlaceMapper, routeResultsMapper, regionsMapper, mapPresenter, regionsCache, localStorageProvider, analyticsProvider, bookingRepositoryProvider, bookingInteractorProvider, resourcesProvider, routeRequestProvider, preferencesProvider, configProvider, configStoreProvider, locationServiceProvider, routeServiceProvider);
    // With DoubleCheck here, repeated onLayoutReady calls get the same MainMapView.
    // MapFeatureFactory.providePresenter runs only on a successful first build, not once per
    // layout.
    this.mapRouterProvider = DoubleCheck.provider(MapInteractorFactory.create(mapFeatureFactoryParam, mapNavigatorProvider));
  }

  /**
   * Sets the presenter on the given layout and returns that same layout. The first call is what
   * triggers the presenter chain through mapNavigatorProvider.
   */
  private MapFeatureLayout injectLayout(MapFeatureLayout instance) {
    MapFeatureLayoutSetters.setPresenter(instance, mapRouterProvider.get());
    return instance;
  }

  /**
   * Entry point for the view. Every layout passed here gets the same cached presenter, including a
   * layout that is passed more than once.
   */
  @Override
  public void onLayoutReady(MapFeatureLayout mapFeatureLayoutParam) {
    injectLayout(mapFeatureLayoutParam);
  }

  /**
   * Setters may be called in any order, and again to replace a value. build can also run more than
   * once, each time creating a separate component with fresh caches.
   */
  public static final class Builder {
    private MapFeatureFactory mapFeatureFactory;

    private MainScreenComponent mainScreenComponent;

    private Builder() {
    }

    public MapLayoutListener build() {
      // If the mapFeatureFactory setter was never called, this throws IllegalStateException naming
      // that type; it is checked before mainScreenComponent.
      Preconditions.checkBuilderRequirement(mapFeatureFactory, MapFeatureFactory.class);
      Preconditions.checkBuilderRequirement(mainScreenComponent, MainScreenComponent.class);
      return new MapFeatureComponentImpl(mapFeatureFactory, mainScreenComponent);
    }

    public Builder mainScreenComponent(MainScreenComponent mainScreenComponent) {
      // Null is rejected at once with a NullPointerException, so build only has to detect a setter
      // that was never called.
      this.mainScreenComponent = Preconditions.checkNotNull(mainScreenComponent);
      return this;
    }

    public Builder mapFeatureFactory(MapFeatureFactory mapFeatureFactory) {
      this.mapFeatureFactory = Preconditions.checkNotNull(mapFeatureFactory);
      return this;
    }
  }

  /**
   * Like every nested adapter below, it calls its component accessor on each get with no caching
   * and turns a null result into a NullPointerException with the message. This one backs
   * configProvider, which only the presenter factory reads.
   */
  private static class DataSourceProvider implements Provider<AnalyticsSender> {
    private final MainScreenComponent mainScreenComponent;

    DataSourceProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public AnalyticsSender get() {
      return Preconditions.checkNotNull(mainScreenComponent.analyticsSender(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs configStoreProvider with configuration(); only the presenter factory reads it.
   */
  private static class ViewModelProvider implements Provider<AppConfiguration> {
    private final MainScreenComponent mainScreenComponent;

    ViewModelProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public AppConfiguration get() {
      return Preconditions.checkNotNull(mainScreenComponent.configuration(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs preferencesProvider; locationRepository() supplies the ErrorMapper that the presenter
   * factory takes.
   */
  private static class BookingProvider implements Provider<ErrorMapper> {
    private final MainScreenComponent mainScreenComponent;

    BookingProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public ErrorMapper get() {
      return Preconditions.checkNotNull(mainScreenComponent.locationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs bookingInteractorProvider, which is passed straight to the presenter factory.
   */
  private static class BookingInteractorProvider implements Provider<BookingInteractor> {
    private final MainScreenComponent mainScreenComponent;

    BookingInteractorProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public BookingInteractor get() {
      return Preconditions.checkNotNull(mainScreenComponent.bookingInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs locationServiceProvider; the Clock it yields comes from timeFormatter().
   */
  private static class RegionsInteractorProvider implements Provider<Clock> {
    private final MainScreenComponent mainScreenComponent;

    RegionsInteractorProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public Clock get() {
      return Preconditions.checkNotNull(mainScreenComponent.timeFormatter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs bookingRepositoryProvider with defaultPlacesInteractor().
   */
  private static class RouteProvider implements Provider<CurrentLocationSource> {
    private final MainScreenComponent mainScreenComponent;

    RouteProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public CurrentLocationSource get() {
      return Preconditions.checkNotNull(mainScreenComponent.defaultPlacesInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs analyticsProvider with rideRepository().
   */
  private static class ConfigProvider implements Provider<ConfigurationRepository> {
    private final MainScreenComponent mainScreenComponent;

    ConfigProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public ConfigurationRepository get() {
      return Preconditions.checkNotNull(mainScreenComponent.rideRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs routeServiceProvider with dialogHelper().
   */
  private static class MapViewProvider implements Provider<DialogManager> {
    private final MainScreenComponent mainScreenComponent;

    MapViewProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public DialogManager get() {
      return Preconditions.checkNotNull(mainScreenComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs localStorageProvider with locationSettingsManager().
   */
  private static class GeocoderProvider implements Provider<LocationSettingsManager> {
    private final MainScreenComponent mainScreenComponent;

    GeocoderProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public LocationSettingsManager get() {
      return Preconditions.checkNotNull(mainScreenComponent.locationSettingsManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs interactorProvider; mainScreenInteractor() supplies the ConnectRepository.
   */
  private static class PresenterProvider implements Provider<ConnectRepository> {
    private final MainScreenComponent mainScreenComponent;

    PresenterProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public ConnectRepository get() {
      return Preconditions.checkNotNull(mainScreenComponent.mainScreenInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs repositoryProvider with mainScreenRouter().
   */
  private static class LocationRepositoryProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent mainScreenComponent;

    LocationRepositoryProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public MainScreenRouter get() {
      return Preconditions.checkNotNull(mainScreenComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs routeRequestProvider, the adapter with the most consumers. Each of them that calls get
   * reads activeRideCardComponent() again.
   */
  private static class RouteRepositoryProvider implements Provider<MapMarkerFactory> {
    private final MainScreenComponent mainScreenComponent;

    RouteRepositoryProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public MapMarkerFactory get() {
      return Preconditions.checkNotNull(mainScreenComponent.activeRideCardComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs resourcesProvider, which both the regions mapper and the presenter factory read.
   */
  private static class ResourcesProvider implements Provider<Resources> {
    private final MainScreenComponent mainScreenComponent;

    ResourcesProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNull(mainScreenComponent.resources(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs applicationProvider, which only the regions mapper reads.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final MainScreenComponent mainScreenComponent;

    ApplicationProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(mainScreenComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
