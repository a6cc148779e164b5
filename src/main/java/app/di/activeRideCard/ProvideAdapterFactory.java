/*
 * Creates the active ride card model mapper by handing resources and a time string formatter to
 * the module's provider method, and rejects a null result. The instance form pulls both inputs
 * from providers on each get. The static form takes values already in hand, and create only stores
 * the three arguments.
 */
package app.di.activeRideCard;

import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.mainscreen.activeridecard.mapper.ActiveRideCardModelMapper;
import app.core.resources.TimeStringFormatter;
import javax.inject.Provider;

public final class ProvideAdapterFactory implements Factory<ActiveRideCardModelMapper> {
  private final ActiveRideCardModule module;

  private final Provider<Resources> resourcesProvider;

  private final Provider<TimeStringFormatter> timeStringFormatterProvider;

  public ProvideAdapterFactory(ActiveRideCardModule module, Provider<Resources> resourcesProvider,
      Provider<TimeStringFormatter> timeStringFormatterProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
    this.timeStringFormatterProvider = timeStringFormatterProvider;
  }

  @Override
  public ActiveRideCardModelMapper get() {
    // Both providers are read again on every call. In ActiveRideCardComponent2 this factory sits
    // inside DoubleCheck, so there it runs once per component.
    return provideActiveRideCardModelMapper(module, resourcesProvider.get(), timeStringFormatterProvider.get());
  }

  public static ProvideAdapterFactory create(ActiveRideCardModule module,
      Provider<Resources> resourcesProvider,
      Provider<TimeStringFormatter> timeStringFormatterProvider) {
    return new ProvideAdapterFactory(module, resourcesProvider, timeStringFormatterProvider);
  }

  public static ActiveRideCardModelMapper provideActiveRideCardModelMapper(
      ActiveRideCardModule instance, Resources resources, TimeStringFormatter timeStringFormatter) {
    // A null mapper from the module fails here with NullPointerException instead of reaching the
    // presenter graph.
    return Preconditions.checkNotNull(instance.provideActiveRideCardModelMapper(resources, timeStringFormatter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
