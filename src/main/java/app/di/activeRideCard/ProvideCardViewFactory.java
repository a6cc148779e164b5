/*
 * Supplies the active ride card view straight from the module and rejects a null result with
 * NullPointerException. The factory holds only the module, so each get asks the module again.
 */
package app.di.activeRideCard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardView;

public final class ProvideCardViewFactory implements Factory<ActiveRideCardView> {
  private final ActiveRideCardModule module;

  public ProvideCardViewFactory(ActiveRideCardModule module) {
    this.module = module;
  }

  @Override
  public ActiveRideCardView get() {
    return provideActiveRideCardView(module);
  }

  public static ProvideCardViewFactory create(ActiveRideCardModule module) {
    return new ProvideCardViewFactory(module);
  }

  public static ActiveRideCardView provideActiveRideCardView(ActiveRideCardModule instance) {
    // Shared by get and any caller holding the module directly, so both paths get the same null
    // check.
    return Preconditions.checkNotNull(instance.provideActiveRideCardView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
