/*
 * Produces the MainMapView by taking a MapFeaturePresenter from its provider, registering it with
 * MapFeatureFactory.providePresenter and returning that same presenter object.
 */
package app.mainscreen.mapfeature.factory;

import app.main.map.MainMapView;
import app.main.map.MapFeaturePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapInteractorFactory implements Factory<MainMapView> {
  private final MapFeatureFactory mapFeatureFactory;

  private final Provider<MapFeaturePresenter> mapFeaturePresenterProvider;

  public MapInteractorFactory(MapFeatureFactory mapFeatureFactory,
      Provider<MapFeaturePresenter> mapFeaturePresenterProvider) {
    this.mapFeatureFactory = mapFeatureFactory;
    this.mapFeaturePresenterProvider = mapFeaturePresenterProvider;
  }

  @Override
  public MainMapView get() {
    // Reads the presenter provider on every get; reuse is left to the DoubleCheck wrapper around
    // this factory in the component.
    return provideMapInteractor(mapFeatureFactory, mapFeaturePresenterProvider.get());
  }

  public static MapInteractorFactory create(MapFeatureFactory mapFeatureFactory,
      Provider<MapFeaturePresenter> mapFeaturePresenterProvider) {
    return new MapInteractorFactory(mapFeatureFactory, mapFeaturePresenterProvider);
  }

  /**
   * The returned value is the argument itself, typed as MainMapView, not something built by
   * MapFeatureFactory.
   */
  public static MainMapView provideMapInteractor(MapFeatureFactory instance,
      MapFeaturePresenter mapFeaturePresenter) {
    // providePresenter runs before the null check below, so that check only guards the returned
    // value.
    instance.providePresenter(mapFeaturePresenter);
    return Preconditions.checkNotNull(mapFeaturePresenter, "Cannot return null from a non-@Nullable @Provides method");
  }
}
