/*
 * Hands out the MapFeatureView that MapFeatureFactory supplies, and rejects null.
 */
package app.mainscreen.mapfeature.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureView;

/**
 * Returns whatever provideMapFeatureView gives. The component wraps this factory in DoubleCheck, so
 * the view is read once.
 */
public final class MapViewFactory implements Factory<MapFeatureView> {
  private final MapFeatureFactory mapFeatureFactory;

  public MapViewFactory(MapFeatureFactory mapFeatureFactory) {
    this.mapFeatureFactory = mapFeatureFactory;
  }

  @Override
  public MapFeatureView get() {
    return provideMapView(mapFeatureFactory);
  }

  public static MapViewFactory create(MapFeatureFactory mapFeatureFactory) {
    return new MapViewFactory(mapFeatureFactory);
  }

  public static MapFeatureView provideMapView(MapFeatureFactory instance) {
    // A null view from provideMapFeatureView throws a NullPointerException with this message
    // rather than being passed on to consumers such as the presenter factory.
    return Preconditions.checkNotNull(instance.provideMapFeatureView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
