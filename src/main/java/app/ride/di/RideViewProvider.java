/*
 * Reads the RideView held by a RidePresenterModule and rejects a null view with
 * NullPointerException. get() and the static provideRideView both query the module on every call.
 * RideComponent wraps this factory in DoubleCheck, so the view is read once there.
 */
package app.ride.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.ride.view.RideView;

public final class RideViewProvider implements Factory<RideView> {
  private final RidePresenterModule module;

  public RideViewProvider(RidePresenterModule module) {
    this.module = module;
  }

  public static RideViewProvider create(RidePresenterModule module) {
    return new RideViewProvider(module);
  }

  public static RideView provideRideView(RidePresenterModule module) {
    return Preconditions.checkNotNull(module.getRideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RideView get() {
    return provideRideView(module);
  }
}
