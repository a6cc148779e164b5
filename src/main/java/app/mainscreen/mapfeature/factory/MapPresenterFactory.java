/*
 * Builds the BookedRideMapper by pulling a MapMarkerFactory and a DestinationsMapper from their
 * providers and passing both to MapFeatureFactory.createRouteMapper, which must not return null.
 */
package app.mainscreen.mapfeature.factory;

import app.mainscreen.mapfeature.helper.MapMarkerFactory;
import app.ride.state.BookedRideMapper;
import app.ride.state.DestinationsMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapPresenterFactory implements Factory<BookedRideMapper> {
  private final MapFeatureFactory mapFeatureFactory;

  private final Provider<MapMarkerFactory> mapMarkerFactoryProvider;

  private final Provider<DestinationsMapper> destinationsMapperProvider;

  /**
   * The parameter names differ from the fields: routeRequestProvider is stored as
   * mapMarkerFactoryProvider and regionsCacheProvider as destinationsMapperProvider.
   */
  public MapPresenterFactory(MapFeatureFactory mapFeatureFactory,
      Provider<MapMarkerFactory> routeRequestProvider,
      Provider<DestinationsMapper> regionsCacheProvider) {
    this.mapFeatureFactory = mapFeatureFactory;
    this.mapMarkerFactoryProvider = routeRequestProvider;
    this.destinationsMapperProvider = regionsCacheProvider;
  }

  @Override
  public BookedRideMapper get() {
    // Both providers are read on every get, the marker factory first. In the component, the
    // DestinationsMapper provider was itself built from that same marker provider.
    return provideMapPresenter(mapFeatureFactory, mapMarkerFactoryProvider.get(), destinationsMapperProvider.get());
  }

  public static MapPresenterFactory create(MapFeatureFactory mapFeatureFactory,
      Provider<MapMarkerFactory> routeRequestProvider, Provider<DestinationsMapper> regionsCacheProvider) {
    return new MapPresenterFactory(mapFeatureFactory, routeRequestProvider, regionsCacheProvider);
  }

  public static BookedRideMapper provideMapPresenter(MapFeatureFactory instance,
      MapMarkerFactory routeRequest, DestinationsMapper regionsCache) {
    // A null mapper from createRouteMapper becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.createRouteMapper(routeRequest, regionsCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
