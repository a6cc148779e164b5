/*
 * Turns a presenter into the presenter contract type. Each get pulls a presenter from the supplied
 * provider and passes it through provideRide, which also hands it to the module's
 * provideActiveRideCardPresenter method. Nothing is cached here, so repeated get calls yield
 * whatever the presenter provider yields each time.
 */
package app.di.activeRideCard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.mainscreen.activeridecard.presenter.ActiveRideCardPresenter;
import app.mainscreen.activeridecard.presenter.ActiveRideCardPresenterContract;
import javax.inject.Provider;

public final class ProvideRideFactory implements Factory<ActiveRideCardPresenterContract> {
  private final ActiveRideCardModule module;

  private final Provider<ActiveRideCardPresenter> providerProvider;

  public ProvideRideFactory(ActiveRideCardModule module,
      Provider<ActiveRideCardPresenter> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public ActiveRideCardPresenterContract get() {
    return provideRide(module, providerProvider.get());
  }

  public static ProvideRideFactory create(ActiveRideCardModule module,
      Provider<ActiveRideCardPresenter> provider) {
    return new ProvideRideFactory(module, provider);
  }

  public static ActiveRideCardPresenterContract provideRide(ActiveRideCardModule instance,
      ActiveRideCardPresenter provider) {
    // The module method's return value is not used. The result is the very presenter passed in,
    // null-checked, so get returns the same object the provider produced.
    instance.provideActiveRideCardPresenter(provider);
    return Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
  }
}
