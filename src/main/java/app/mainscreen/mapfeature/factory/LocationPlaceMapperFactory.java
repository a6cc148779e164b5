/*
 * Supplies the BasePlaceMapper for MapLocationModel values by asking
 * MapFeatureFactory.createPlaceMapper for it, and fails fast if that returns null.
 */
package app.mainscreen.mapfeature.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.data.autocomplete.BasePlaceMapper;
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel;

public final class LocationPlaceMapperFactory implements Factory<BasePlaceMapper<MapLocationModel>> {
  private final MapFeatureFactory mapFeatureFactory;

  public LocationPlaceMapperFactory(MapFeatureFactory mapFeatureFactory) {
    this.mapFeatureFactory = mapFeatureFactory;
  }

  @Override
  public BasePlaceMapper<MapLocationModel> get() {
    // Each get calls createPlaceMapper again; the component wraps this factory in DoubleCheck, so
    // that call happens once per component.
    return provideLocationPlaceMapper(mapFeatureFactory);
  }

  public static LocationPlaceMapperFactory create(MapFeatureFactory mapFeatureFactory) {
    return new LocationPlaceMapperFactory(mapFeatureFactory);
  }

  /**
   * Static, so it can be called without a factory instance; a null from createPlaceMapper becomes
   * a NullPointerException carrying this message instead of reaching the consumer.
   */
  public static BasePlaceMapper<MapLocationModel> provideLocationPlaceMapper(
      MapFeatureFactory instance) {
    return Preconditions.checkNotNull(instance.createPlaceMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
