/*
 * Builds a MapFeaturePresenter from twenty dependencies held as providers. The constructor and
 * create() only store the providers. get() resolves each one and passes the values to
 * newInstance(), which hands them unchanged, in the same order, to the MapFeaturePresenter
 * constructor. Nothing is cached, so every get() returns a new presenter, and dependencies are
 * shared only when the providers passed in memoize. newInstance() can also be called directly with
 * values that are already resolved.
 */
package app.main.map;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.booking.route.ConnectRepository;
import app.booking.route.CurrentLocationSource;
import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.core.resources.Clock;
import app.error.mapping.ErrorMapper;
import app.location.LocationSettingsManager;
import app.mainscreen.mapfeature.helper.MapMarkerFactory;
import app.mainscreen.presenter.MainScreenRouter;
import app.ride.state.BookedRideMapper;
import app.ride.state.DestinationsMapper;
import app.support.dialog.DialogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.data.autocomplete.BasePlaceMapper;
import io.dortatia.connect.data.regions.BaseRegionsMapper;
import io.dortatia.connect.data.routes.BaseRouteResultsMapper;
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel;
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRegionsModel;
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRouteModel;
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureView;

import java.util.List;

public final class MapPresenterFactory implements Factory<MapFeaturePresenter> {
  /**
   * Several field names differ from the types they hold; for example, analytics holds a
   * LocationSettingsManager. Match fields by type and position, not by name.
   */
  private final Provider<MapFeatureView> mapView;

  private final Provider<ConnectRepository> routeRepository;

  /**
   * Supplies the MainScreenRouter, while routeRepository above supplies the ConnectRepository.
   */
  private final Provider<MainScreenRouter> bookingRepository;

  /**
   * The two place mappers differ only in their type argument: this one maps to String and the next
   * to MapLocationModel, so swapping them does not compile.
   */
  private final Provider<BasePlaceMapper<String>> placeStringMapper;

  private final Provider<BasePlaceMapper<MapLocationModel>> locationMapper;

  /**
   * Maps route results to a list of MapRouteModel.
   */
  private final Provider<BaseRouteResultsMapper<List<MapRouteModel>>> routeResultsMapper;

  private final Provider<BaseRegionsMapper<MapRegionsModel>> regionsMapper;

  /**
   * Supplies the BookedRideMapper.
   */
  private final Provider<BookedRideMapper> modelProvider;

  /**
   * Supplies the DestinationsMapper.
   */
  private final Provider<DestinationsMapper> stateProvider;

  private final Provider<LocationSettingsManager> analytics;

  private final Provider<ConfigurationRepository> apiService;

  private final Provider<CurrentLocationSource> routeInteractor;

  private final Provider<BookingInteractor> bookingInteractor;

  private final Provider<Resources> resources;

  private final Provider<MapMarkerFactory> viewStateHolder;

  private final Provider<ErrorMapper> preferencesStore;

  private final Provider<AnalyticsSender> appConfig;

  private final Provider<AppConfiguration> localStorage;

  private final Provider<Clock> localeProvider;

  private final Provider<DialogManager> featureFlags;

  /**
   * Stores the providers without calling get(), so nothing is built until get() runs. No provider
   * is null-checked, so a null one only surfaces as a NullPointerException on the first get().
   */
  public MapPresenterFactory(
      Provider<MapFeatureView> mapView,
      Provider<ConnectRepository> routeRepository,
      Provider<MainScreenRouter> bookingRepository,
      Provider<BasePlaceMapper<String>> placeStringMapper,
      Provider<BasePlaceMapper<MapLocationModel>> locationMapper,
      Provider<BaseRouteResultsMapper<List<MapRouteModel>>> routeResultsMapper,
      Provider<BaseRegionsMapper<MapRegionsModel>> regionsMapper,
      Provider<BookedRideMapper> modelProvider,
      Provider<DestinationsMapper> stateProvider,
      Provider<LocationSettingsManager> analytics,
      Provider<ConfigurationRepository> apiService,
      Provider<CurrentLocationSource> routeInteractor,
      Provider<BookingInteractor> bookingInteractor,
      Provider<Resources> resources,
      Provider<MapMarkerFactory> viewStateHolder,
      Provider<ErrorMapper> preferencesStore,
      Provider<AnalyticsSender> appConfig,
      Provider<AppConfiguration> localStorage,
      Provider<Clock> localeProvider,
      Provider<DialogManager> featureFlags) {
    this.mapView = mapView;
    this.routeRepository = routeRepository;
    this.bookingRepository = bookingRepository;
    this.placeStringMapper = placeStringMapper;
    this.locationMapper = locationMapper;
    this.routeResultsMapper = routeResultsMapper;
    this.regionsMapper = regionsMapper;
    this.modelProvider = modelProvider;
    this.stateProvider = stateProvider;
    this.analytics = analytics;
    this.apiService = apiService;
    this.routeInteractor = routeInteractor;
    this.bookingInteractor = bookingInteractor;
    this.resources = resources;
    this.viewStateHolder = viewStateHolder;
    this.preferencesStore = preferencesStore;
    this.appConfig = appConfig;
    this.localStorage = localStorage;
    this.localeProvider = localeProvider;
    this.featureFlags = featureFlags;
  }

  /**
   * Static entry point with the same parameters as the constructor; it adds no checks and builds
   * nothing yet.
   */
  public static MapPresenterFactory create(
      Provider<MapFeatureView> mapView,
      Provider<ConnectRepository> routeRepository,
      Provider<MainScreenRouter> bookingRepository,
      Provider<BasePlaceMapper<String>> placeStringMapper,
      Provider<BasePlaceMapper<MapLocationModel>> locationMapper,
      Provider<BaseRouteResultsMapper<List<MapRouteModel>>> routeResultsMapper,
      Provider<BaseRegionsMapper<MapRegionsModel>> regionsMapper,
      Provider<BookedRideMapper> modelProvider,
      Provider<DestinationsMapper> stateProvider,
      Provider<LocationSettingsManager> analytics,
      Provider<ConfigurationRepository> apiService,
      Provider<CurrentLocationSource> routeInteractor,
      Provider<BookingInteractor> bookingInteractor,
      Provider<Resources> resources,
      Provider<MapMarkerFactory> viewStateHolder,
      Provider<ErrorMapper> preferencesStore,
      Provider<AnalyticsSender> appConfig,
      Provider<AppConfiguration> localStorage,
      Provider<Clock> localeProvider,
      Provider<DialogManager> featureFlags) {
    return new MapPresenterFactory(
        mapView,
        routeRepository,
        bookingRepository,
        placeStringMapper,
        locationMapper,
        routeResultsMapper,
        regionsMapper,
        modelProvider,
        stateProvider,
        analytics,
        apiService,
        routeInteractor,
        bookingInteractor,
        resources,
        viewStateHolder,
        preferencesStore,
        appConfig,
        localStorage,
        localeProvider,
        featureFlags);
  }

  /**
   * Takes resolved values instead of providers and does no null checks of its own, so it builds a
   * presenter without going through any provider.
   */
  public static MapFeaturePresenter newInstance(
      MapFeatureView mapView,
      ConnectRepository routeRepository,
      MainScreenRouter bookingRepository,
      BasePlaceMapper<String> placeStringMapper,
      BasePlaceMapper<MapLocationModel> locationMapper,
      BaseRouteResultsMapper<List<MapRouteModel>> routeResultsMapper,
      BaseRegionsMapper<MapRegionsModel> regionsMapper,
      BookedRideMapper modelProvider,
      DestinationsMapper stateProvider,
      LocationSettingsManager analytics,
      ConfigurationRepository apiService,
      CurrentLocationSource routeInteractor,
      BookingInteractor bookingInteractor,
      Resources resources,
      MapMarkerFactory viewStateHolder,
      ErrorMapper preferencesStore,
      AnalyticsSender appConfig,
      AppConfiguration localStorage,
      Clock localeProvider,
      DialogManager featureFlags) {
    // Arguments are passed on in field order, which follows the parameter types of the
    // MapFeaturePresenter constructor.
    return new MapFeaturePresenter(
        mapView,
        routeRepository,
        bookingRepository,
        placeStringMapper,
        locationMapper,
        routeResultsMapper,
        regionsMapper,
        modelProvider,
        stateProvider,
        analytics,
        apiService,
        routeInteractor,
        bookingInteractor,
        resources,
        viewStateHolder,
        preferencesStore,
        appConfig,
        localStorage,
        localeProvider,
        featureFlags);
  }

  /**
   * Calls every provider exactly once per call, left to right from mapView to featureFlags, so any
   * side effects of building dependencies happen in that order. If any provider throws, the later
   * providers are not called and no presenter is created.
   */
  @Override
  public MapFeaturePresenter get() {
    return newInstance(
        mapView.get(),
        routeRepository.get(),
        bookingRepository.get(),
        placeStringMapper.get(),
        locationMapper.get(),
        routeResultsMapper.get(),
        regionsMapper.get(),
        modelProvider.get(),
        stateProvider.get(),
        analytics.get(),
        apiService.get(),
        routeInteractor.get(),
        bookingInteractor.get(),
        resources.get(),
        viewStateHolder.get(),
        preferencesStore.get(),
        appConfig.get(),
        localStorage.get(),
        localeProvider.get(),
        featureFlags.get());
  }
}
