/*
 * Turns a RidePresenter into the RidePresenterContract given to ride layouts. It first passes the
 * presenter to the module's providePresenter, then returns that same object after a null check.
 * Each get() pulls a presenter from the wrapped provider, and RideComponent wraps this factory in
 * DoubleCheck so that the pull happens once.
 */
package app.ride.di;

import app.ride.presenter.RidePresenter;
import app.ride.presenter.RidePresenterContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RidePresenterProvider implements Factory<RidePresenterContract> {
  private final RidePresenterModule module;

  private final Provider<RidePresenter> presenter;

  public RidePresenterProvider(RidePresenterModule module, Provider<RidePresenter> presenter) {
    this.module = module;
    this.presenter = presenter;
  }

  public static RidePresenterProvider create(RidePresenterModule module,
      Provider<RidePresenter> presenter) {
    return new RidePresenterProvider(module, presenter);
  }

  public static RidePresenterContract providePresenter(RidePresenterModule module,
      RidePresenter presenter) {
    // The module call comes before the null check, so the module is handed the presenter even in
    // the case where the check then throws.
    module.providePresenter(presenter);
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RidePresenterContract get() {
    return providePresenter(module, presenter.get());
  }
}
