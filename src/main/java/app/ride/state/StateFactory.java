/*
 * Creates a DestinationsMapper around a MapMarkerFactory. get() fetches a factory and builds a new
 * mapper on every call, with no caching, and newInstance() does the same for a factory already in
 * hand.
 */
package app.ride.state;

import app.mainscreen.mapfeature.helper.MapMarkerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StateFactory implements Factory<DestinationsMapper> {
  private final Provider<MapMarkerFactory> provider;

  public StateFactory(Provider<MapMarkerFactory> provider) {
    this.provider = provider;
  }

  public static StateFactory create(Provider<MapMarkerFactory> provider) {
    return new StateFactory(provider);
  }

  public static DestinationsMapper newInstance(MapMarkerFactory mapMarkerFactory) {
    return new DestinationsMapper(mapMarkerFactory);
  }

  @Override
  public DestinationsMapper get() {
    return newInstance(provider.get());
  }
}
