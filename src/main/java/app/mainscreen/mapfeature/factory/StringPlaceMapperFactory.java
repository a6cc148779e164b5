/*
 * Supplies the BasePlaceMapper for String values from MapFeatureFactory.createStringPlaceMapper,
 * and throws if that returns null.
 */
package app.mainscreen.mapfeature.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.data.autocomplete.BasePlaceMapper;

public final class StringPlaceMapperFactory implements Factory<BasePlaceMapper<String>> {
  private final MapFeatureFactory mapFeatureFactory;

  public StringPlaceMapperFactory(MapFeatureFactory mapFeatureFactory) {
    this.mapFeatureFactory = mapFeatureFactory;
  }

  @Override
  public BasePlaceMapper<String> get() {
    // No caching here: get calls createStringPlaceMapper each time, and the component's
    // DoubleCheck wrapper limits that to one call per component.
    return provideStringPlaceMapper(mapFeatureFactory);
  }

  public static StringPlaceMapperFactory create(MapFeatureFactory mapFeatureFactory) {
    return new StringPlaceMapperFactory(mapFeatureFactory);
  }

  public static BasePlaceMapper<String> provideStringPlaceMapper(MapFeatureFactory instance) {
    return Preconditions.checkNotNull(instance.createStringPlaceMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
