/*
 * Creates the mapper that turns route results into a List of MapRouteModel, passing a
 * MapMarkerFactory from its provider into MapFeatureFactory.createRouteResultsMapper.
 */
package app.mainscreen.mapfeature.factory;

import app.mainscreen.mapfeature.helper.MapMarkerFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.data.routes.BaseRouteResultsMapper;
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRouteModel;

import java.util.List;

import javax.inject.Provider;

public final class RouteResultsMapperFactory implements Factory<BaseRouteResultsMapper<List<MapRouteModel>>> {
  private final MapFeatureFactory mapFeatureFactory;

  private final Provider<MapMarkerFactory> mapMarkerFactoryProvider;

  public RouteResultsMapperFactory(MapFeatureFactory mapFeatureFactory,
      Provider<MapMarkerFactory> mapMarkerFactoryProvider) {
    this.mapFeatureFactory = mapFeatureFactory;
    this.mapMarkerFactoryProvider = mapMarkerFactoryProvider;
  }

  @Override
  public BaseRouteResultsMapper<List<MapRouteModel>> get() {
    // The marker factory provider is asked again on every get. In the component this happens once,
    // because DoubleCheck wraps this factory.
    return provideRouteResultsMapper(mapFeatureFactory, mapMarkerFactoryProvider.get());
  }

  public static RouteResultsMapperFactory create(MapFeatureFactory mapFeatureFactory,
      Provider<MapMarkerFactory> mapMarkerFactoryProvider) {
    return new RouteResultsMapperFactory(mapFeatureFactory, mapMarkerFactoryProvider);
  }

  public static BaseRouteResultsMapper<List<MapRouteModel>> provideRouteResultsMapper(
      MapFeatureFactory instance, MapMarkerFactory mapMarkerFactory) {
    // Static, so it can be used without a factory instance; a null from createRouteResultsMapper
    // becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.createRouteResultsMapper(mapMarkerFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
