/*
 * Supplies the SplashPresenter. get() pulls a SplashScreenPresenter from the provider, passes it
 * to the module's providePresenter, and returns that same object after a null check.
 */
package app.splash.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.splash.inject.SplashPresenter;
import app.splash.inject.SplashScreenPresenter;

public final class SplashPresenterProvider implements Factory<SplashPresenter> {
  private final SplashScreenModule module;

  private final Provider<SplashScreenPresenter> repository;

  public SplashPresenterProvider(
      SplashScreenModule module, Provider<SplashScreenPresenter> repository) {
    this.module = module;
    this.repository = repository;
  }

  public static SplashPresenterProvider create(
      SplashScreenModule module, Provider<SplashScreenPresenter> repository) {
    return new SplashPresenterProvider(module, repository);
  }

  /**
   * Proxies {@link SplashScreenModule#providePresenter(SplashScreenPresenter)}.
   */
  public static SplashPresenter proxyProvidePresenter(
      SplashScreenModule instance, SplashScreenPresenter presenter) {
    instance.providePresenter(presenter);
    // The presenter handed in is the one provided.
    return Preconditions.checkNotNull(
        presenter,
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call asks the provider again. Wired to the unscoped SplashPresenterFactory, that yields a
   * new presenter each time, which is why DaggerSplashComponent wraps this factory in DoubleCheck.
   */
  @Override
  public SplashPresenter get() {
    return proxyProvidePresenter(module, repository.get());
  }
}
