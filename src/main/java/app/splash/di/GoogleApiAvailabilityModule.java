/*
 * Gets GoogleApiAvailability from a SplashScreenModule: get() delegates to the static proxy, which
 * calls provideGoogleApiAvailability() on every call.
 */
package app.splash.di;

import com.google.android.gms.common.GoogleApiAvailability;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoogleApiAvailabilityModule implements Factory<GoogleApiAvailability> {
  private final SplashScreenModule module;

  public GoogleApiAvailabilityModule(SplashScreenModule module) {
    this.module = module;
  }

  public static GoogleApiAvailabilityModule create(SplashScreenModule module) {
    return new GoogleApiAvailabilityModule(module);
  }

  /**
   * Proxies {@link SplashScreenModule#provideGoogleApiAvailability()}.
   */
  public static GoogleApiAvailability proxyProvideGoogleApiAvailability(SplashScreenModule instance
  ) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    // There is no caching here; DaggerSplashComponent adds it with DoubleCheck.
    return Preconditions.checkNotNull(
        instance.provideGoogleApiAvailability(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GoogleApiAvailability get() {
    return proxyProvideGoogleApiAvailability(module);
  }
}
