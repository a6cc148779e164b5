/*
 * Gets the SplashScreenView from a SplashScreenModule. Every get() calls the module again through
 * the static proxy and throws if the result is null.
 */
package app.splash.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.splashScreen.view.SplashScreenView;

public final class SplashViewProvider implements Factory<SplashScreenView> {
  private final SplashScreenModule module;

  public SplashViewProvider(SplashScreenModule module) {
    this.module = module;
  }

  public static SplashViewProvider create(SplashScreenModule module) {
    return new SplashViewProvider(module);
  }

  /**
   * Proxies {@link SplashScreenModule#provideSplashScreenView()}.
   */
  public static SplashScreenView proxyGetSplashScreenView(SplashScreenModule instance) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideSplashScreenView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SplashScreenView get() {
    return proxyGetSplashScreenView(module);
  }
}
